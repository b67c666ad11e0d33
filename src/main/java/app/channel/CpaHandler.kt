package app.channel

import android.content.ContentResolver

import com.lge.lgemembership.MainActivity
import com.mitetix.nstation.advertiser.NSTracker

import ij.i_2
import ij.j_2

import org.jetbrains.annotations.NotNull

class CpaHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {
  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "cpaCompleted" -> {
        // Reports completion to NSTracker with the activity. No value is sent back on this branch.
        NSTracker.cpaCompleted(activity)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
