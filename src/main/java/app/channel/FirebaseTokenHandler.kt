package app.channel

import android.content.ContentResolver

import com.google.firebase.messaging.FirebaseMessaging
import com.lge.lgemembership.MainActivity

import ij.i_2
import ij.j_2

import org.jetbrains.annotations.NotNull

class FirebaseTokenHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {

  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "deleteDeviceToken" -> {
        // The completion listener reports both outcomes. Success sends null. Failure sends
        // "deleteToken failed" with the task's exception message as details, which may be null.
        FirebaseMessaging.q()
          .n()
          .addOnCompleteListener { task ->
            if (task.o()) {
              result.success(null)
            } else {
              result.error(
                "deleteToken failed",
                "Failed to delete token",
                task.j()?.message
              )
            }
          }
          .d { e -> result.error("deleteToken failed", "Failed to get token", e.message) }
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
