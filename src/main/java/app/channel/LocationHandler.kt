package app.channel

import android.annotation.SuppressLint
import android.content.ContentResolver

import com.lge.lgemembership.MainActivity

import ij.i_2
import ij.j_2

import org.jetbrains.annotations.NotNull

class LocationHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {

  /**
   * The permission check is suppressed, so location permission must already be granted before this
   * method is called.
   */
  @SuppressLint("MissingPermission")
  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "getCurrentLocation" -> {
        jb.o_2.a(activity)
          .k()
          .f { location ->
            if (location != null) {
              // A null location is reported as LOCATION_ERROR. The caller gets either both
              // coordinates or an error.
              val locationData =
                mapOf("latitude" to location.latitude, "longitude" to location.longitude)
              result.success(locationData)
            } else {
              result.error("LOCATION_ERROR", "Could not retrieve location", null)
            }
          }
          .d { e -> result.error("LOCATION_ERROR", "Failed to get location: ${e.message}", null) }
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
