package app.channel

import android.content.ContentResolver
import android.net.Uri

import com.lge.lgemembership.MainActivity

import ij.i_2
import ij.j_2

import jl.g_2

import org.jetbrains.annotations.NotNull

class AppAuthHandler(val resolver: ContentResolver, val activity: MainActivity) :
  j_2.c_2 {
  var pendingResult: j_2.d_2? = null

  @NotNull private val logTag = "AppAuthHandler"

  override fun onMethodCall(@NotNull call: i_2, @NotNull result: j_2.d_2) {
    when (call.a) {
      "authorize" -> {
        // The reply is not sent in this branch. The result is kept in pendingResult so it can be
        // answered after the authorization screen returns.
        pendingResult = result

        // passed map data
        val authorizationEndpoint = call.a<String>("authorizationEndpoint") ?: ""
        // Missing endpoint, client id and redirect arguments become empty strings, so Uri.parse
        // receives "" instead of null.
        val tokenEndpoint = call.a<String>("tokenEndpoint") ?: ""
        val clientId = call.a<String>("clientId") ?: ""
        val clientSecret = call.a<String>("clientSecret")
        val redirectUrl = call.a<String>("redirectUrl") ?: ""
        // Missing scopes become an empty list.
        val scopes = (call.a<ArrayList<String>>("scopes") ?: arrayListOf()).toTypedArray()
        val additionalParameters = call.a<Map<*, *>>("additionalParameters")

        // make config
        val config =
          jl.j_2(
            Uri.parse(authorizationEndpoint),
            Uri.parse(tokenEndpoint),
          )
        val authRequest =
          g_2.b_2(config, clientId, "code", Uri.parse(redirectUrl))
            .i(scopes.toList())
            .b(additionalParameters)
            .e(null)
            .a()

        // init auth client
        val authService = jl.i_2(activity)
        val authIntent = authService.c(authRequest)
        g0.a_2.x(activity, authIntent, 2, null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
