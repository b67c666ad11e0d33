/*
 * Pairs a request with a completion callback. execute runs only the callback and does not touch
 * the request.
 */
package app.channel2;

public class ResultRunner {
  public final MethodCallAccess request;
  public final Runnable onComplete;

  public ResultRunner(MethodCallAccess request, Runnable onComplete) {
    this.request = request;
    this.onComplete = onComplete;
  }

  public void execute() {
    this.onComplete.run();
  }
}
