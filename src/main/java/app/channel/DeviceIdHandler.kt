/*
 * Replies to "getId" with the device's ANDROID_ID, read from secure settings through the given
 * ContentResolver; the value may be null.
 */
package app.channel

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.provider.Settings

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class DeviceIdHandler(val resolver: ContentResolver) : MethodChannel.MethodCallHandler {

  /**
   * Only silences the lint warning about reading a hardware-style identifier.
   */
  @SuppressLint("HardwareIds")
  private fun getAndroidId(): String? {
    return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
  }

  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "getId" -> {
        val id = getAndroidId()
        result.success(id)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
