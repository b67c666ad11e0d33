package app.channel

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.provider.Settings

import ij.i_2
import ij.j_2

import org.jetbrains.annotations.NotNull

class DeviceIdHandler(val resolver: ContentResolver) : j_2.c_2 {

  /**
   * Settings.Secure.getString may return null. That null is sent back as a success.
   */
  @SuppressLint("HardwareIds")
  private fun getAndroidId(): String? {
    return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
  }

  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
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
