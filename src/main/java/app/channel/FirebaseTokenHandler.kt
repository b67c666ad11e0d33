/*
 * Deletes this app instance's Firebase Cloud Messaging token when Flutter calls
 * "deleteDeviceToken". The reply waits until the asynchronous delete task completes.
 */
package app.channel

import android.content.ContentResolver

import com.google.firebase.messaging.FirebaseMessaging
import com.lge.lgemembership.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class FirebaseTokenHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {

  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "deleteDeviceToken" -> {
        FirebaseMessaging.getInstance()
          .deleteToken()
          .addOnCompleteListener { task ->
            if (task.isSuccessful) {
              result.success(null)
            } else {
              // A failure carries the fixed code "deleteToken failed" and the exception message as
              // details, which may be null.
              result.error(
                "deleteToken failed",
                "Failed to delete token",
                task.exception?.message
              )
            }
          }
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
