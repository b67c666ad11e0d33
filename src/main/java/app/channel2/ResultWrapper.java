/*
 * Routes success and error to whichever sink the subclass returns from getResultSink, which is
 * fetched anew on each call.
 */
package app.channel2;

public abstract class ResultWrapper extends ResultBase {
  public abstract ResultSink getResultSink();

  @Override
  public void error(String code, String message, Object details) {
    ResultSink sink = this.getResultSink();
    sink.error(code, message, details);
  }

  @Override
  public void success(Object result) {
    ResultSink sink = this.getResultSink();
    sink.success(result);
  }
}
