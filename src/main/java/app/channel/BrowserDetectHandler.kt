package app.channel

import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.lge.lgemembership.MainActivity

import ij.i_2
import ij.j_2

import org.jetbrains.annotations.NotNull

class BrowserDetectHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {

  @NotNull private val logTag = "BrowserDetectHandler"

  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "getDefaultBrowser" -> {
        val defaultBrowserPackageName = findDefaultBrowser()
        // A null package name is still sent as a success.
        result.success(defaultBrowserPackageName)
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * Asks which app would open a plain http link. MATCH_DEFAULT_ONLY limits this to the default
   * handler. It returns null when nothing can open the link.
   */
  private fun findDefaultBrowser(): String? {
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"))
    val resolveInfo =
      activity.packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
    return resolveInfo?.activityInfo?.packageName
  }
}
