/*
 * Reports to Flutter the package name of the app that would open a plain web link by default, or
 * null when nothing resolves; only "getDefaultBrowser" is handled.
 */
package app.channel

import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.lge.lgemembership.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class BrowserDetectHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {

  @NotNull private val logTag = "BrowserDetectHandler"

  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "getDefaultBrowser" -> {
        val defaultBrowserPackageName = findDefaultBrowser()
        result.success(defaultBrowserPackageName)
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  private fun findDefaultBrowser(): String? {
    // Any http link would do, since only which activity claims it matters. MATCH_DEFAULT_ONLY
    // limits matches to default-category activities, and with no default set the system may
    // resolve to its chooser, so the name need not belong to a browser.
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"))
    val resolveInfo =
      activity.packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
    return resolveInfo?.activityInfo?.packageName
  }
}
