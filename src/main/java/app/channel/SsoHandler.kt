/*
 * Reads and writes account values through AccountActions for Flutter. "getSsoId" and "getSsoData"
 * treat null, "-1" or "-2" as absent and reply null when sso_id is absent; otherwise they send the
 * id or a JSON string of several fields. Methods "1" and "2" pass the caller's key and value to a
 * get or a set action and return the raw answer.
 */
package app.channel

import android.content.ContentResolver

import com.google.gson.Gson
import com.lge.lgemembership.MainActivity

import app.account.AccountActions
import app.account.AccountActions.Action

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.jetbrains.annotations.NotNull

class SsoHandler(val resolver: ContentResolver, val activity: MainActivity) :
  MethodChannel.MethodCallHandler {

  override fun onMethodCall(@NotNull call: MethodCall, @NotNull result: MethodChannel.Result) {
    when (call.method) {
      "getSsoId" -> {
        // Passes an empty fourth argument, unlike method "1", which forwards the caller's value
        // there.
        val ssoId =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "sso_id", "")

        result.success(
          if(ssoId == null || ssoId == "-1" || ssoId == "-2") null else ssoId
        )
      }
      "getSsoData" -> {
        // All eight values are fetched before sso_id is checked, so every lookup runs even when
        // the reply ends up null.
        val ssoId =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "sso_id", "")
        val lgecomMbrno =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "lgecom_mbrno", "")
        val thinqMbrno =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "thinq_mbrno", "")
        val ci =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "ci", "")
        val lgecomSvcuserid =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "lgecom_svcuserid", "")
        val idTpCode =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "id_tp_code", "")
        val accountName =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, "account_name", "")

        // The account key comes from a separate action and, unlike the other fields, goes into the
        // JSON without the "-1"/"-2" check.
        val accountKey =
          AccountActions.performAction(activity, Action.ACTION_GET_ACCOUNT_KEY, "", "")

        if (ssoId == null ||
          ssoId == "-1" ||
          ssoId == "-2") {
          result.success(null)
          return
        }

        // Gson leaves null map entries out by default, so an absent field is missing from the JSON
        // rather than written as null. For example, a ci value of "-1" yields an object with no ci
        // key.
        result.success(
          Gson().toJson(
            mapOf(
              "ssoId" to if (ssoId == null || ssoId == "-1" || ssoId == "-2") {
                null
              } else ssoId,
              "lgecomMbrno" to if (lgecomMbrno == null || lgecomMbrno == "-1" || lgecomMbrno == "-2")  {
                null
              } else lgecomMbrno,
              "thinqMbrno" to if (thinqMbrno == null || thinqMbrno == "-1" || thinqMbrno == "-2")  {
                null
              } else thinqMbrno,
              "ci" to if (ci == null || ci == "-1" || ci == "-2")  {
                null
              } else ci,
              "lgecomSvcuserid" to if (lgecomSvcuserid == null || lgecomSvcuserid == "-1" || lgecomSvcuserid == "-2")  {
                null
              } else lgecomSvcuserid,
              "idTpCode" to if (idTpCode == null || idTpCode == "-1" || idTpCode == "-2")  {
                null
              } else idTpCode,
              "accountName" to if (accountName == null || accountName == "-1" || accountName == "-2")  {
                null
              } else accountName,
              "accountKey" to accountKey,
            )
          )
        )
      }
      "1" -> {
        val key = call.argument<String>("key") ?: ""
        val value = call.argument<String>("value") ?: ""
        val result1 =
          AccountActions.performAction(activity, Action.ACTION_GET_VALUE, key,value)
        // The raw answer is returned, so "-1", "-2" or null reach Flutter unfiltered here.
        result.success(result1)
      }
      "2" -> {
        val key = call.argument<String>("key") ?: ""
        val value = call.argument<String>("value") ?: ""
        // Stores the pair through ACTION_SET_PAIR and forwards its answer as is; a missing key or
        // value becomes empty text.
        val result1 =
          AccountActions.performAction(activity, Action.ACTION_SET_PAIR, key, value)
        result.success(result1)
      }
      else -> {
        result.notImplemented()
      }
    }
  }
}
