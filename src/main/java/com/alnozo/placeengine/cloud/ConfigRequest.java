/*
 * Request body that adds the engine's config id, read once at construction and serialized as
 * config_id, to the base CloudRequest.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.alnozo.placeengine.PlaceEngine;

public class ConfigRequest extends CloudRequest {

    @SerializedName("config_id")
    private int configId;

    public ConfigRequest(Context c, String kind) {
        super(c, kind);
        configId = PlaceEngine.getConfigId(c);
    }
}
