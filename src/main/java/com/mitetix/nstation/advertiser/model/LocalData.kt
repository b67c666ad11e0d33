/*
 * Groups two optional strings, adid and test, which are null until set.
 */
package com.mitetix.nstation.advertiser.model

data class LocalData(
    var adid: String? = null,
    var test: String? = null
)
