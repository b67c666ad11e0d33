/*
 * Plain Gson data holder for a place check: an in/out flag, a place id, a floor place id and a
 * collector id, with no accessors.
 */
package com.alnozo.placeengine.cloud;

import com.google.gson.annotations.SerializedName;

public class CheckPlaceInfo {

    @SerializedName("in_out")
    private String inOut;

    @SerializedName("pid")
    private long placeId;

    @SerializedName("fpid")
    private long floorPlaceId;

    @SerializedName("collector_id")
    private String collectorId;
}
