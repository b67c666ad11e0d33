/*
 * Starts an OAuth authorization-code request through the AppAuth library when Flutter calls
 * "authorize". It reads the endpoints, client id, redirect, scopes and extra parameters from the
 * call, builds the request and launches AppAuth's intent with request code 2. The call's result is
 * not answered in this method but kept in pendingResult for whatever later receives that activity
 * result.
 */
package app.channel

import android.content.ContentResolver
import android.net.Uri

import com.lge.lgemembership.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import androidx.core.app.ActivityCompat

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

import org.jetbrains.annotations.NotNull

class AppAuthHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {
  /**
   * Holds the reply of the latest authorize call; a second call before the first finishes replaces
   * it, leaving only the newer reply reachable through this field.
   */
  var pendingResult: MethodChannel.Result? = null

  @NotNull private val logTag = "AppAuthHandler"

  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "authorize" -> {
        pendingResult = result

        // passed map data
        val authorizationEndpoint = call.argument<String>("authorizationEndpoint") ?: ""
        // Missing endpoints or redirect become empty text, which Uri.parse accepts as an empty URI
        // instead of failing at this point.
        val tokenEndpoint = call.argument<String>("tokenEndpoint") ?: ""
        val clientId = call.argument<String>("clientId") ?: ""
        val clientSecret = call.argument<String>("clientSecret")
        val redirectUrl = call.argument<String>("redirectUrl") ?: ""
        val scopes = (call.argument<ArrayList<String>>("scopes") ?: arrayListOf()).toTypedArray()
        val additionalParameters = call.argument<Map<*, *>>("additionalParameters")

        // make config
        val config =
          AuthorizationServiceConfiguration(
            Uri.parse(authorizationEndpoint),
            Uri.parse(tokenEndpoint),
          )
        // Response type "code" with a null code verifier sends no PKCE challenge;
        // additionalParameters may be null and is cast unchecked to a string map.
        val authRequest =
          AuthorizationRequest.Builder(config, clientId, "code", Uri.parse(redirectUrl))
            .setScopes(scopes.toList())
            .setAdditionalParameters(additionalParameters as Map<String, String>?)
            .setCodeVerifier(null)
            .build()

        // init auth client
        val authService = AuthorizationService(activity)
        val authIntent = authService.getAuthorizationRequestIntent(authRequest)
        // Request code 2 is the only link between this launch and the activity result that
        // follows.
        ActivityCompat.startActivityForResult(activity, authIntent, 2, null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
