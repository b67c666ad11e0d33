package app.channel

import android.content.ContentResolver

import app.util.AlnozoReporter

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lge.lgemembership.MainActivity

import ij.i_2
import ij.j_2

import org.jetbrains.annotations.NotNull

class AlnozoHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {

  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "alnozo" -> {

        // Builds {"IN_ARR_PSET": [ {ACT_DATE, CUST_ID, ROUTE_CD} ]}, a one-entry array wrapped in
        // an object.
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

        // The same date string goes into the payload and as the third argument. The call is
        // answered with null, and nothing from the send is passed back.
        AlnozoReporter.send(activity, arrObject, "200011220311")

        result.success(null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
