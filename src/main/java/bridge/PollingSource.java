/*
 * Defines a pollable source with a Kotlin time source, a boxed ratio and enabled flag, and a
 * suspending refresh whose default completes immediately by returning Unit.
 */
package bridge;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface PollingSource {
    kotlin.time.TimeSource getTimeSource();


    Double getRatio();

    Boolean isEnabled();

    Object refresh(@NotNull kotlin.coroutines.Continuation<? super Unit> $completion);

    // Default implementation: no-op
    final class Defaults {
        public static Object refresh(@NotNull PollingSource source, @NotNull kotlin.coroutines.Continuation<? super Unit> $completion) {
            return Unit.INSTANCE;
        }
    }
}
