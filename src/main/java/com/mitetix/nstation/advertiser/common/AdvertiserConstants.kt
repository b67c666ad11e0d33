package com.mitetix.nstation.advertiser.common

import android.content.Context
import kotlinx.coroutines.flow.Flow

object AdvertiserConstants {
    const val TAG = "NSTracker"

    /** The conversion API's base URL; a run points it elsewhere with -Dnstation.base.url. */
    @JvmStatic
    var baseUrl: String = System.getProperty("nstation.base.url", "https://api.nstation.co.kr/v1/")

    /** One referrer string from the store's referrer service ("" when it cannot tell). */
    fun getInstallReferrer(context: Context): Flow<String> = InstallReferrerCoroutine(context)()
}
