/*
 * Routes Flutter method-channel calls by name to the BelnoVexManager SDK and sends each answer
 * back to Dart. The channel and the application context are set up in onAttachedToEngine, or by
 * registerWith for the older embedding. onMethodCall then picks a branch by method name. Most
 * branches hand the pending Result to an anonymous NetworkUtility.ObjectListener, and its
 * onComplete replies with a JSON string. That string is either built by hand from res and params,
 * or is the SDK's JSONObject with code and message added. Every branch other than setAppKey and
 * setAppSecret reads the lateinit context, so one of the two setup paths must run before those
 * calls arrive.
 */
package com.belnovex.belnovex_plugin

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import com.belnovex.android.BelnoVexManager
import com.belnovex.android.GCMConstants
import com.belnovex.android.NetworkUtility
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import org.json.JSONObject

/**
 * Bridges the "belnovex_plugin" method channel to BelnoVexManager. Most calls answer from the
 * SDK's NetworkUtility.ObjectListener callbacks, so each Result is settled later, once, by either
 * onError or onComplete.
 */
public class BelnovexPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /**
   * Assigned only in onAttachedToEngine, so onDetachedFromEngine must never run before an attach,
   * or reading this lateinit field throws.
   */
  private lateinit var channel : MethodChannel
  private lateinit var context: Context
  /**
   * Stays null until onAttachedToActivity runs; the detach and config-change callbacks below leave
   * it unchanged.
   */
  private var activity: Activity? = null
  
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    this.activity = binding.getActivity();
  }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "belnovex_plugin")
    channel.setMethodCallHandler(this)

    // The application context, not an activity, is kept because BelnoVexManager.getInstance is
    // called from async callbacks that may outlive any activity.
    context = flutterPluginBinding.applicationContext
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the handler is cleared, so later messages on this channel name reach no handler; the
    // MethodChannel object itself is kept.
    channel.setMethodCallHandler(null)
  }

  override fun onDetachedFromActivity() {}
  
  override fun onDetachedFromActivityForConfigChanges() {}
  override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {}



  /**
   * Each branch must settle the Result exactly once, either at once or later from a listener
   * callback; names that match no branch fall through to notImplemented.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    // The app key and secret are static setters, so they need no context or listener and answer
    // null at once.
    if (call.method == "setAppKey") {
      val appKey: String? = call.argument<String>("appKey")
      BelnoVexManager.setAppKey(appKey)
      result.success(null)
    } else if (call.method == "setAppSecret") {
      val appSecret: String? = call.argument<String>("appSecret")
      BelnoVexManager.setAppSecret(appSecret)
      result.success(null)
    } else if (call.method == "setDevice") {
      BelnoVexManager.getInstance(context).setDevice(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          // The !! means the SDK must give a non-null code; a null code throws inside the
          // callback, and the Dart call is then never answered.
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          // The JSON is built by string concatenation with no escaping: res "200" and params "OK"
          // give {"code":"200", "message":"OK"}, and a null res becomes "code":"null".
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "checkPush") {
      // Unlike the other branches, this one takes the whole arguments object as a String map
      // instead of reading a single key; null or non-map arguments fail this cast.
      val params: HashMap<String, String> = call.arguments as HashMap<String, String>
      val bundle = Bundle()
      // Each entry is copied into the Bundle as a string extra under its own key, which is the
      // form checkPush takes.
      for (key in params.keys) {
        bundle.putString(key, params[key])
      }

      BelnoVexManager.getInstance(context).checkPush(bundle, object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "getAllTag") {
      BelnoVexManager.getInstance(context).getAllTag(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          // The SDK's object is returned with code and message merged in, and put overwrites any
          // keys of the same name: {"list":[]} with res "200" and params "OK" becomes
          // {"list":[],"code":"200","message":"OK"}. If obj is null, both puts are skipped and the
          // reply is the text "null".
          obj?.put("code", res);
          obj?.put("message", params);
          result.success("$obj");
        }
      })
    } else if (call.method == "getAppReport") {
      BelnoVexManager.getInstance(context).getAppReport(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          obj?.put("code", res);
          obj?.put("message", params);
          result.success("$obj");
        }
      })
    } else if (call.method == "getDeviceInfo") {
      BelnoVexManager.getInstance(context).getDeviceInfo(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          obj?.put("code", res);
          obj?.put("message", params);
          result.success("$obj");
        }
      })
    } else if (call.method == "getDeviceTag") {
      BelnoVexManager.getInstance(context).getDeviceTag(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          obj?.put("code", res);
          obj?.put("message", params);
          result.success("$obj");
        }
      })
    } else if (call.method == "getPushContent") {
      // A missing payload is rejected below with INVALID_ARGUMENT, and no SDK call is made.
      val payload : Map<String, String>? = call.argument<Map<String, String>>("payload")
      if(payload != null) {
        val bundle = Bundle()
        for ((key, value) in payload) {
          bundle.putString(key, value)
        }

        // The SDK's static helpers read the message id and push mode out of the Bundle, and
        // getPushContent then uses both to fetch the content.
        val idx = BelnoVexManager.getMessageId(bundle)
        val mode = BelnoVexManager.getPushMode(bundle)

        BelnoVexManager.getInstance(context).getPushContent(idx, mode, object :
          NetworkUtility.ObjectListener {
          override fun onError(code: String?, message: String?) {
            result.error(code!!, message, null);
          }

          override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
            obj?.put("code", res);
            obj?.put("message", params);
            result.success("$obj");
          }
        })
      } else {
        result.error("INVALID_ARGUMENT", "payload is required", null)
      }
    } else if (call.method == "getPushList") {
      BelnoVexManager.getInstance(context).getPushList(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          obj?.put("code", res);
          obj?.put("message", params);
          result.success("$obj");
        }
      })
    } else if (call.method == "getPushListPage") {
      // Both values are read as Number, so either integer width sent from Dart is accepted before
      // toInt; if page or listcnt is missing, !! throws before the SDK is called.
      BelnoVexManager.getInstance(context).getPushListPage(call.argument<Number>("page")!!.toInt(), call.argument<Number>("listcnt")!!.toInt(), object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          obj?.put("code", res);
          obj?.put("message", params);
          result.success("$obj");
        }
      })
    } else if (call.method == "removeIdentity") {
      BelnoVexManager.getInstance(context).removeIdentity(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "removeTag") {
      // The tag argument is required; when it is absent, !! throws synchronously, and the SDK is
      // not called.
      BelnoVexManager.getInstance(context).removeTag(call.argument<String>("tag")!!, object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "removeAllTag") {
      BelnoVexManager.getInstance(context).removeAllTag(object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "setIdentity") {
      // Unlike setTag, the identity is passed on as is, so a null identity reaches the SDK.
      BelnoVexManager.getInstance(context).setIdentity(call.argument<String>("identity"), object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "setUniqueIdentity") {
      // Only isReceiveMessage is required by !!; identity and message may be null when passed to
      // the SDK.
      BelnoVexManager.getInstance(context).setUniqueIdentity(call.argument<String>("identity"), call.argument<Boolean>("isReceiveMessage")!!, call.argument<String>("message"), object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "setPushAlive") {
      BelnoVexManager.getInstance(context).setPushAlive(call.argument<Boolean>("isAlive")!!, object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "setPushEnable") {
      BelnoVexManager.getInstance(context).setPushEnable(call.argument<Boolean>("isEnable")!!, object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "setAdvertisePushEnable") {
      // The flag is read from the "isAlive" key, the same key setPushAlive uses, so the Dart side
      // must send it under that name.
      BelnoVexManager.getInstance(context).setAdvertisePushEnable(call.argument<Boolean>("isAlive")!!, object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "setTag") {
      BelnoVexManager.getInstance(context).setTag(call.argument<String>("tag")!!, object:
        NetworkUtility.ObjectListener {
        override fun onError(code: String?, message: String?) {
          result.error(code!!, message, null);
        }
        override fun onComplete(res: String?, params: String?, obj: JSONObject?) {
          result.success("{\"code\":\""+res+"\", \"message\":\""+params+"\"}");
        }
      })
    } else if (call.method == "getToken") {
      // Answered synchronously from the stored application context, with no listener; whatever
      // getProjectToken returns, including null, goes straight to Dart.
      result.success(GCMConstants.getProjectToken(context))
    } else {
      result.notImplemented()
    }
  }

  companion object {
    /**
     * This is the entry point for the older embedding. It attaches a new instance to the same
     * channel name instead of going through onAttachedToEngine, with the registrar's context.
     */
    @JvmStatic
    fun registerWith(registrar: Registrar) {
      val channel = MethodChannel(registrar.messenger(), "belnovex_plugin")
      // apply sets the lateinit context before the handler is installed, so calls arriving on this
      // path can read it; activity stays null because no ActivityAware callback runs here.
      channel.setMethodCallHandler(BelnovexPlugin().apply { context = registrar.context() })
    }
  }
}
