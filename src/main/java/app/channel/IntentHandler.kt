/*
 * Opens an intent: URI received from Flutter as an Android activity when some activity can handle
 * it. It then replies with the URI's browser_fallback_url extra, or null, so the Flutter side can
 * decide what to load; an unparsable URI also replies null.
 */
package app.channel

import android.content.ContentResolver
import android.content.Intent
import android.util.Log

import com.lge.lgemembership.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.net.URISyntaxException

import org.jetbrains.annotations.NotNull

class IntentHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {

  @NotNull private val logTag = "IntentHandler"

  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "handleIntent" -> {
        try {
          val intent = Intent.parseUri(call.argument<String>("url") ?: "", Intent.URI_INTENT_SCHEME)
          // Adding BROWSABLE and clearing component and selector makes the target be picked by
          // action, data and categories, not by a class named inside the URI.
          intent.addCategory(Intent.CATEGORY_BROWSABLE)
          intent.component = null
          intent.selector = null

          if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
            Log.d("TAG", "ACTIVITY: ${intent.getPackage()}");
          }

          // This is checked whether or not an activity was started, so a URI that both opens an
          // app and names a fallback still returns the fallback.
          var fallbackUrl = intent.getStringExtra("browser_fallback_url");
          if (fallbackUrl != null) {
            Log.d(logTag, "FALLBACK: ${fallbackUrl}");
            result.success(fallbackUrl)
            return
          }

          result.success(null)
        } catch (e: URISyntaxException) {
          result.success(null)
        }
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
