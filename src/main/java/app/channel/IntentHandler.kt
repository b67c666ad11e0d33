package app.channel

import android.content.ContentResolver
import android.content.Intent
import android.util.Log

import com.lge.lgemembership.MainActivity

import ij.i_2
import ij.j_2

import java.net.URISyntaxException

import org.jetbrains.annotations.NotNull

class IntentHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {

  @NotNull private val logTag = "IntentHandler"

  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "handleIntent" -> {
        try {
          val intent = Intent.parseUri(call.a<String>("url") ?: "", Intent.URI_INTENT_SCHEME)
          // Adding BROWSABLE and clearing the component and selector means only activities that
          // accept browsable links can match. The URI cannot pick a specific component.
          intent.addCategory(Intent.CATEGORY_BROWSABLE)
          intent.component = null
          intent.selector = null

          if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
            Log.d("TAG", "ACTIVITY: ${intent.getPackage()}");
          }

          // The fallback URL is returned whether or not an activity was started above.
          var fallbackUrl = intent.getStringExtra("browser_fallback_url");
          if (fallbackUrl != null) {
            Log.d(logTag, "FALLBACK: ${fallbackUrl}");
            result.success(fallbackUrl)
            return
          }

          result.success(null)
        } catch (e: URISyntaxException) {
          // A malformed URI is answered with null, the same as having no fallback.
          result.success(null)
        }
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
