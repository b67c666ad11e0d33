/*
 * Serves a method request from a plain argument map, where the method name sits under the "method"
 * key. Its outcome is captured in a ResultCollector instead of being replied at once. After the
 * handler calls success or error, the caller builds a map envelope and appends it to a batch list,
 * or forwards the stored error to a Flutter callback. The envelope is either "result" or an
 * "error" map with code, message and data. Flagged requests append nothing to the list.
 */
package app.channel2;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodCallRequest extends ResultWrapper {
  public final Map<String, Object> arguments;
  public final boolean flag;
  public final ResultCollector collector;

  public MethodCallRequest(Map<String, Object> args, boolean optional) {
    this.collector = new ResultCollector();
    this.arguments = args;
    this.flag = optional;
  }

  @Override
  public <T> T argument(String name) {
    return (T) this.arguments.get(name);
  }

  @Override
  public boolean isFlagged() {
    return this.flag;
  }

  @Override
  public boolean hasArgument(String name) {
    return this.arguments.containsKey(name);
  }

  @Override
  public String getMethod() {
    return (String) this.arguments.get("method");
  }

  @Override
  public ResultSink getResultSink() {
    return this.collector;
  }

  /**
   * Fields that error did not set stay null, so calling this after a success yields an error map
   * with null code, message and data.
   */
  public Map<String, Object> buildErrorEnvelope() {
    Map<String, Object> error = new HashMap<>();
    Map<String, Object> body = new HashMap<>();
    ResultCollector result = this.collector;
    error.put("code", result.errorCode);
    error.put("message", this.collector.errorMessage);
    error.put("data", this.collector.errorDetails);
    body.put("error", error);
    return body;
  }

  public Map<String, Object> buildSuccessEnvelope() {
    Map<String, Object> body = new HashMap<>();
    body.put("result", this.collector.successValue);
    return body;
  }

  public void sendError(MethodChannel.Result callback) {
    ResultCollector result = this.collector;
    callback.error(result.errorCode, this.collector.errorMessage, this.collector.errorDetails);
  }

  public void appendErrorEnvelope(List<Map<String, Object>> target) {
    if (!this.isFlagged()) {
      target.add(this.buildErrorEnvelope());
    }

  }

  public void appendSuccessEnvelope(List<Map<String, Object>> target) {
    if (!this.isFlagged()) {
      target.add(this.buildSuccessEnvelope());
    }

  }

  /**
   * Keeps the last reported outcome. A later call overwrites the earlier one, and success and
   * error fields are stored separately, so both can end up set.
   */
  public class ResultCollector implements ResultSink {
    public Object successValue;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    @Override
    public void success(Object value) {
      this.successValue = value;
    }

    @Override
    public void error(String code, String message, Object details) {
      this.errorCode = code;
      this.errorMessage = message;
      this.errorDetails = details;
    }
  }
}
