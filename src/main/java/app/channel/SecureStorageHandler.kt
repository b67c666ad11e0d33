package app.channel

import android.content.ContentResolver

import app.util.KeyValueStore

import com.lge.lgemembership.MainActivity

import ij.i_2
import ij.j_2

import org.jetbrains.annotations.NotNull

class SecureStorageHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {
  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "save" -> {
        // A missing key or value becomes an empty string, so calls without a key all use the empty
        // key.
        val key = call.a<String>("key") ?: ""
        val value = call.a<String>("value") ?: ""
        KeyValueStore.save(activity, key, value)
        result.success(null)
      }
      "read" -> {
        val key = call.a<String>("key") ?: ""
        val jwt =
          KeyValueStore.read(activity, key)
        // Whatever read returns, including null, is passed straight back.
        result.success(jwt)
      }
      "delete" -> {
        val key = call.a<String>("key") ?: ""
        KeyValueStore.delete(activity, key)
        result.success(null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
