/*
 * Contract for a request that exposes named arguments, a method name and a codec, and also accepts
 * results.
 */
package app.channel2;

import app.codec.Codec;

public interface MethodCallAccess extends ResultSink {
  <T> T argument(String name);

  boolean hasArgument(String name);

  Codec getMessageCodec();

  String getMethod();

  Boolean getBooleanArgument();

  Integer getIntegerArgument();

  boolean isEnabled();

  boolean isFlagged();
}
