/*
 * Answers the Flutter method "alnozo" by building a fixed JSON payload and passing it to
 * AlnozoReporter.send with the activity. The payload is an object whose IN_ARR_PSET array holds
 * one record of constant ACT_DATE, CUST_ID and ROUTE_CD values. The call's arguments are never
 * read, and any other method name gets notImplemented.
 */
package app.channel

import android.content.ContentResolver

import app.util.AlnozoReporter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lge.lgemembership.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class AlnozoHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {

  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "alnozo" -> {

        var arrObject = JsonObject()
        var arrArray = JsonArray()

        val content =
          JsonObject().apply {
            addProperty("ACT_DATE", "200011220311")
            addProperty(
              "CUST_ID",
              "ue7QTSK1OgzUDnFHb34CPR9jjnJoBW9CGzsR5wLNlyKrGkk8b+rBp+lqXCpi1drhk4RZ9Mv4m6QHoteNX7Y33Q==",
            )
            addProperty("ROUTE_CD", "Android")
          }

        arrArray.add(content)
        arrObject.add("IN_ARR_PSET", arrArray)

        // The third argument repeats the ACT_DATE constant, so changing one without the other
        // makes them disagree.
        AlnozoReporter.send(activity, arrObject, "200011220311")

        // The reply is always null and carries no outcome from send.
        result.success(null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
