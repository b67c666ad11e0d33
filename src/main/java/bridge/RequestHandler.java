/*
 * Declares a suspending request handler that takes query parameters and two suspending success
 * callbacks, one given a JSONObject and one a String, and completes through the Kotlin
 * continuation.
 */
package bridge;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface RequestHandler {
    Object execute(@NotNull Map<String, String> queryParams,
                   @NotNull Function2<? super JSONObject, ? super kotlin.coroutines.Continuation<? super Unit>, ?> onSuccessJson,
                   @NotNull Function2<? super String, ? super kotlin.coroutines.Continuation<? super Unit>, ?> onSuccessText,
                   @NotNull kotlin.coroutines.Continuation<? super Unit> $completion);
}
