/*
 * Exposes saving, reading and deleting of string values by key to Flutter, passing each request to
 * KeyValueStore with the activity as context.
 */
package app.channel

import android.content.ContentResolver

import app.util.KeyValueStore

import com.lge.lgemembership.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class SecureStorageHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {
  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "save" -> {
        // A missing key or value becomes empty text rather than an error.
        val key = call.argument<String>("key") ?: ""
        val value = call.argument<String>("value") ?: ""
        KeyValueStore.save(activity, key, value)
        result.success(null)
      }
      "read" -> {
        val key = call.argument<String>("key") ?: ""
        val jwt =
          KeyValueStore.read(activity, key)
        // Sends back whatever KeyValueStore.read returns, unchanged.
        result.success(jwt)
      }
      "delete" -> {
        val key = call.argument<String>("key") ?: ""
        KeyValueStore.delete(activity, key)
        result.success(null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
