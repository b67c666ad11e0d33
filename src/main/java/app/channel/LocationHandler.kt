/*
 * Answers "getCurrentLocation" with the fused provider's last known location as a map of latitude
 * and longitude doubles. It reads a cached fix and does not request a fresh one.
 */
package app.channel

import android.annotation.SuppressLint
import android.content.ContentResolver

import com.google.android.gms.location.LocationServices
import com.lge.lgemembership.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class LocationHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {

  /**
   * Location permission is not checked in this method; the annotation only silences the lint
   * warning.
   */
  @SuppressLint("MissingPermission")
  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "getCurrentLocation" -> {
        LocationServices.getFusedLocationProviderClient(activity)
          .lastLocation
          .addOnSuccessListener { location ->
            if (location != null) {
              val locationData =
                mapOf("latitude" to location.latitude, "longitude" to location.longitude)
              result.success(locationData)
            } else {
              // lastLocation can be null when the device holds no recent fix, and that case is
              // reported with the same LOCATION_ERROR code as a failed task.
              result.error("LOCATION_ERROR", "Could not retrieve location", null)
            }
          }
          .addOnFailureListener { e -> result.error("LOCATION_ERROR", "Failed to get location: ${e.message}", null) }
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
