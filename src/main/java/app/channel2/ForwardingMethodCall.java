/*
 * Adapts a Flutter MethodCall and its MethodChannel.Result to ResultWrapper. Argument lookups and
 * the method name are read straight from the wrapped call. Success or error reported on this
 * object reaches the original callback through the inner ForwardingResult.
 */
package app.channel2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ForwardingMethodCall extends ResultWrapper {
  public final MethodCall call;
  public final ForwardingResult forwarder;

  public ForwardingMethodCall(MethodCall call, MethodChannel.Result callback) {
    this.call = call;
    this.forwarder = new ForwardingResult(callback);
  }

  @Override
  public <T> T argument(String name) {
    return this.call.argument(name);
  }

  @Override
  public boolean hasArgument(String name) {
    return this.call.hasArgument(name);
  }

  @Override
  public String getMethod() {
    return this.call.method;
  }

  @Override
  public ResultSink getResultSink() {
    return this.forwarder;
  }

  /**
   * Passes each success and error unchanged to the Flutter callback given at construction.
   */
  public class ForwardingResult implements ResultSink {
    public final MethodChannel.Result delegate;

    public ForwardingResult(MethodChannel.Result callback) {
      this.delegate = callback;
    }

    @Override
    public void success(Object value) {
      this.delegate.success(value);
    }

    @Override
    public void error(String code, String message, Object details) {
      this.delegate.error(code, message, details);
    }
  }
}
