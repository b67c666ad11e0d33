package com.alnozo.placeengine.cloud;

import android.content.Context;

/** The "alive" request the periodic engine check sends. */
public class HeartbeatRequest extends ConfigRequest {
    public HeartbeatRequest(Context c, String kind) {
        super(c, kind);
    }
}
