package app.channel2;

/** Where a call's answer goes: a value, or an error with code, message and details. */
public interface ResultSink {
  void success(Object value);

  void error(String code, String message, Object details);
}
