package app.channel2;

import ij.i_2;
import ij.j_2;

/**
 * Unlike MethodCallRequest, results go straight to the callback instead of being stored.
 */
public class ForwardingMethodCall extends ResultWrapper {
  public final i_2 call;
  public final ForwardingResult forwarder;

  public ForwardingMethodCall(i_2 call, j_2.d_2 callback) {
    this.call = call;
    this.forwarder = new ForwardingResult(callback);
  }

  @Override
  public <T> T argument(String name) {
    return this.call.a(name);
  }

  @Override
  public boolean hasArgument(String name) {
    return this.call.c(name);
  }

  @Override
  public String getMethod() {
    return this.call.a;
  }

  @Override
  public ResultSink getResultSink() {
    return this.forwarder;
  }

  /**
   * Each success or error is passed through immediately to the callback given at construction,
   * once per call.
   */
  public class ForwardingResult implements ResultSink {
    public final j_2.d_2 delegate;

    public ForwardingResult(j_2.d_2 callback) {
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
