/*
 * Request body for a state log entry. The constructor stamps the current config id and callers set
 * the state string. ui_mode and err_log have no setter in this class and keep their default null.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.alnozo.placeengine.PlaceEngine;

public class StateLogRequest extends CloudRequest {
    @SerializedName("config_id")
    private int configId;

    @SerializedName("state")
    private String state;

    @SerializedName("ui_mode")
    private String uiMode;

    @SerializedName("err_log")
    private String errLog;

    public StateLogRequest(Context c, String kind) {
        super(c, kind);
        configId = PlaceEngine.getConfigId(c);
    }

    public void setState(String state) {
        this.state = state;
    }
}
