/*
 * Checks that the default refresh of PollingSource completes at once, returning Unit and not
 * suspending.
 */
package bridge;

import static org.junit.Assert.assertSame;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;

public class PollingSourceTest {

  @Test
  public void defaultRefreshReturnsUnitAtOnce() {
    // If refresh suspended and later resumed this continuation, the test would fail.
    Continuation<Unit> never = new Continuation<Unit>() {
      @Override
      public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
      }

      @Override
      public void resumeWith(Object result) {
        throw new AssertionError("refresh must not suspend");
      }
    };
    // A suspending call made from Java returns either its result or the coroutine suspension
    // marker; getting Unit itself proves there was no suspension.
    assertSame(Unit.INSTANCE, PollingSource.Defaults.refresh(null, never));
  }
}
