package com.mitetix.nstation.advertiser.common

/** Debug mode: logs, request bodies and toasts are shown only while it is on. */
object DebugFlags {
    @JvmStatic
    var enabled: Boolean = false
}
