/*
 * Turns the Install Referrer client's setup callbacks into a coroutine producer that sends one
 * referrer string and then closes. On a successful setup it reads the referrer details, logs them
 * when debugging is on, and ends the client connection. On any other outcome, or on disconnect, it
 * sends an empty string instead.
 */
package com.mitetix.nstation.advertiser.common

import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import kotlinx.coroutines.channels.ProducerScope

internal class InstallReferrerCallback(
    private val client: InstallReferrerClient,
    private val producerScope: ProducerScope<String>
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        if (DebugFlags.enabled) Log.w("MLog ${AdvertiserConstants.TAG}", "onInstallReferrerSetupFinished")
        // This stays empty unless the response is OK, so FEATURE_NOT_SUPPORTED,
        // SERVICE_UNAVAILABLE and any unlisted code all send "" to the collector.
        var referrerUrl = ""
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                val response: ReferrerDetails = client.installReferrer

                referrerUrl = response.getInstallReferrer()
                val referrerClickTime = response.getReferrerClickTimestampSeconds()
                val appInstallTime = response.getInstallBeginTimestampSeconds()
                val instantExperienceLaunched = response.getGooglePlayInstantParam()

                with("referrerUrl : $referrerUrl / referrerClickTime : $referrerClickTime / appInstallTime : $appInstallTime / instantExperienceLaunched : $instantExperienceLaunched") {
                    if (DebugFlags.enabled) Log.d("MLog ${AdvertiserConstants.TAG}", this)
                }

                client.endConnection() // No more calls to Install Referrer API
            }
            // API not available on the current Play Store app
            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> if (DebugFlags.enabled) Log.w("MLog ${AdvertiserConstants.TAG}", "FEATURE_NOT_SUPPORTED")
            // Connection couldn't be established
            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> if (DebugFlags.enabled) Log.w("MLog ${AdvertiserConstants.TAG}", "SERVICE_UNAVAILABLE")
        }
        // trySend does not suspend inside this callback. Closing right after it lets the
        // collecting flow complete once it has received this single value.
        producerScope.trySend(referrerUrl)
        producerScope.close()
    }

    override fun onInstallReferrerServiceDisconnected() {
        if (DebugFlags.enabled) Log.w("MLog ${AdvertiserConstants.TAG}", "onInstallReferrerServiceDisconnected")
        // A disconnect gives the same empty result as a failed setup, so the collecting flow still
        // completes.
        producerScope.trySend("")
        producerScope.close()
    }
}
