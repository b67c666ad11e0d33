package com.alnozo.placeengine.cloud;

import android.content.Context;

/** Asks the place cloud for the current config when the engine starts. */
public class ConfigEventRequest extends ConfigRequest {
    public ConfigEventRequest(Context c, String kind) {
        super(c, kind);
    }
}
