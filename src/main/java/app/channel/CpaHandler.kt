package app.channel

import android.content.ContentResolver

import com.lge.lgemembership.MainActivity
import com.mitetix.nstation.advertiser.NSTracker

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class CpaHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {
  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "cpaCompleted" -> {
        // Reports completion to NSTracker with the activity, which sends it in the background, and
        // answers null at once.
        NSTracker.cpaCompleted(activity)
        result.success(null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
