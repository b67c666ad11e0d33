package com.lge.lgemembership

import android.content.Intent

import app.channel.AlnozoHandler
import app.channel.AppAuthHandler
import app.channel.BrowserDetectHandler
import app.channel.CpaHandler
import app.channel.CryptoHandler
import app.channel.DeviceIdHandler
import app.channel.FirebaseTokenHandler
import app.channel.IntentHandler
import app.channel.LocationHandler
import app.channel.SecureStorageHandler
import app.channel.SsoHandler

import com.alnozo.placeengine.PlaceEngine
import com.belnovex.belnovex_plugin.BelnovexPlugin

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * The app's start: each handler in app/channel answers on a channel of its own, and the place
 * engine is set going.
 */
class MainActivity : FlutterActivity() {
  lateinit var appAuthHandler: AppAuthHandler

  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)
    appAuthHandler = AppAuthHandler(contentResolver, this)
    val handlers = mapOf(
      "deviceId" to DeviceIdHandler(contentResolver),
      "crypto" to CryptoHandler(contentResolver),
      "secureStorage" to SecureStorageHandler(contentResolver, this),
      "sso" to SsoHandler(contentResolver, this),
      "intent" to IntentHandler(contentResolver, this),
      "browser" to BrowserDetectHandler(contentResolver, this),
      "location" to LocationHandler(contentResolver, this),
      "firebaseToken" to FirebaseTokenHandler(contentResolver, this),
      "appAuth" to appAuthHandler,
      "alnozo" to AlnozoHandler(contentResolver, this),
      "cpa" to CpaHandler(contentResolver, this),
    )
    for ((name, handler) in handlers) {
      MethodChannel(flutterEngine.binaryMessenger, "$CHANNEL_PREFIX$name").setMethodCallHandler(handler)
    }
    flutterEngine.addPlugin(BelnovexPlugin())
    PlaceEngine.start(this)
  }

  /** Answers the authorization call once its screen returns: the code, or the error. */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val pending = appAuthHandler.pendingResult
    if (requestCode != 2 || pending == null) {
      return
    }
    appAuthHandler.pendingResult = null
    val response = data?.let { AuthorizationResponse.fromIntent(it) }
    if (response != null) {
      pending.success(response.authorizationCode)
    } else {
      val error = data?.let { AuthorizationException.fromIntent(it) }
      pending.error("AUTHORIZATION_FAILED", error?.errorDescription ?: "Authorization canceled", error?.error)
    }
  }

  companion object {
    const val CHANNEL_PREFIX = "com.lge.lgemembership/"
  }
}
