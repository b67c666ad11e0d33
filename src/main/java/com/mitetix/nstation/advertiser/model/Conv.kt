/*
 * Holds the result code and error message that the conversion endpoint returns.
 */
package com.mitetix.nstation.advertiser.model

data class Conv(
    var result: Int,
    var errmsg: String,
)
