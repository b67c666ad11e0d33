/*
 * Declares a Retrofit GET call to the conv endpoint. It sends its two strings as the subparam and
 * version query parameters and decodes the reply into a Conv.
 */
package com.mitetix.nstation.advertiser.network

import com.mitetix.nstation.advertiser.model.Conv
import retrofit2.http.GET
import retrofit2.http.Query

interface ConvApi {
    @GET("conv")
    suspend fun fetchConversion(
        @Query("subparam") instlRefEnc: String,
        @Query("version") sdkVer: String
    ): Conv
}
