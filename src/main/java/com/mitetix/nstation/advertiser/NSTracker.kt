/*
 * Links an app install to its advertiser conversions. Install referrers are fetched, cached in
 * shared preferences under one key, and later parsed for an nst_subparam value that is sent to a
 * conversion endpoint. init only fills the cache. Both completion entry points fill it if it is
 * empty, then parse it and post the conversion. All work runs in GlobalScope coroutines, and logs
 * and toasts appear only while DebugFlags.enabled is set.
 */
package com.mitetix.nstation.advertiser

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.mitetix.nstation.advertiser.common.AdvertiserConstants
import com.mitetix.nstation.advertiser.common.DebugFlags
import com.mitetix.nstation.advertiser.network.ConvApi


import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NSTracker {
    private val TAG = NSTracker::class.java.simpleName

    @JvmStatic
    fun init(context: Context) {
        if (DebugFlags.enabled) {
            Log.d("MLog $TAG", "init")
        }
        // init returns at once; the check and any fetch run on a background coroutine.
        GlobalScope.launch {
            val installReferrer = getInstallReferrer(context)

            // A referrer already stored skips the fetch, so normally it happens once per install.
            if (installReferrer != null) {
                return@launch
            }

            // Each value the flow emits overwrites the stored one.
            AdvertiserConstants.getInstallReferrer(context).collect { referrer ->
                putInstallReferrer(context, referrer)
                showToast(context, "Util.getInstallReferrer : $referrer")
            }
        }
    }

    @JvmStatic
    fun cpaCompleted(context: Context) {
        if (DebugFlags.enabled) {
            Log.d("MLog $TAG", "cpaCompleted")
        }
        startCompleted(context)
    }

    @JvmStatic
    fun cpeCompleted(context: Context) {
        if (DebugFlags.enabled) {
            Log.d("MLog $TAG", "cpeCompleted")
        }
        startCompleted(context)
    }

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        // The flag is read at each log and toast, so changing it affects all later output.
        DebugFlags.enabled = enabled
    }

    /**
     * Both completion entry points call this, so CPA and CPE report identically.
     */
    private fun startCompleted(context: Context) = GlobalScope.launch {
        showToast(context, "startCompleted() start")

        // collect suspends until the flow completes, so the re-read below sees whatever it stored.
        val installReferrer = getInstallReferrer(context)

        if (installReferrer == null) {
            AdvertiserConstants.getInstallReferrer(context).collect { referrer ->
                putInstallReferrer(context, referrer)
                showToast(context, "Util.getInstallReferrer : $referrer")
            }
        }

        // The stored referrer is a query string; prefix "?" so Uri can parse its parameters
        val installReferrerValue = Uri.parse("?" + getInstallReferrer(context))

        // For example, a stored "utm_source=x&nst_subparam=abc" yields "abc"; with nothing stored
        // the string becomes "?null", which yields null.
        val nstSubparam = installReferrerValue.getQueryParameter("nst_subparam")

        if (nstSubparam != null) {
            callConv(nstSubparam, context)
        } else {
            showToast(context, "nst_subparam == null")
        }
    }

    private fun callConv(
        instlRefEnc: String,
        context: Context,
    ) = GlobalScope.launch {
        try {
            // Full request and response bodies are logged only in debug mode.
            val loggingInterceptor = HttpLoggingInterceptor()
                .setLevel(if (DebugFlags.enabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build()

            // A new client and Retrofit instance are built for every conversion call.
            val retrofit = Retrofit.Builder()
                .baseUrl(AdvertiserConstants.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val service = retrofit.create(ConvApi::class.java)

            val result =  service.fetchConversion(
                instlRefEnc = instlRefEnc,
                sdkVer = "0.2.8"
            )

            if (DebugFlags.enabled) {
                Log.d(
                    "MLog $TAG",
                    "callConv result : $result"
                )
            }
            showToast(context, "callConv result : $result")
        } catch (e: Exception) {
            if (DebugFlags.enabled) {
                Log.e("MLog $TAG", "callConv Exception : ", e)
            }
            showToast(context, "callConv Exception : $e")
        }
    }

    private fun showToast(context: Context, message: String) {
        // Toasts must be shown on the main thread, hence Dispatchers.Main.
        GlobalScope.launch(Dispatchers.Main) {
            if(DebugFlags.enabled) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Returns null until a referrer has been stored, which is how both entry points decide whether
     * to fetch one. The empty string a failed fetch stores counts as none, so it is fetched again.
     */
    private fun getInstallReferrer(context: Context): String? {
        return context.getSharedPreferences("NStationAdvertiser", Context.MODE_PRIVATE)
                .getString("PREFER_INSTALL_REFERRER", null)?.ifEmpty { null }
    }

    /**
     * Passing null to putString removes the key, so getInstallReferrer returns null afterwards.
     */
    private fun putInstallReferrer(context: Context, installReferrer: String?) {
        context.getSharedPreferences("NStationAdvertiser", Context.MODE_PRIVATE)
                .edit()
                .putString("PREFER_INSTALL_REFERRER", installReferrer)
                .apply()
    }
}
