package com.mitetix.nstation.advertiser.common

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class InstallReferrerCoroutine(private val context: Context) {

    /**
     * Each collection opens a new referrer connection; the callback sends one string and closes
     * the flow.
     */
    operator fun invoke(): Flow<String> = callbackFlow {
        val client = InstallReferrerClient.newBuilder(context).build().also {
            it.startConnection(InstallReferrerCallback(it, this))
        }
        // Keeps the flow open until the callback closes it; a cancelled collection ends the
        // connection too
        awaitClose { client.endConnection() }
    }
}
