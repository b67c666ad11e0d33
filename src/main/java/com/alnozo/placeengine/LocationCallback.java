package com.alnozo.placeengine;

import android.content.Context;

import app.location.LocationConsumer;

/** What to do with a fix taken for a cached place: type 0 for the place state, 1 for uploads. */
public class LocationCallback implements LocationConsumer {
    public final int type;
    public final Context context;
    public final PlaceEngineState.Place place;

    public LocationCallback(int type, Context context, PlaceEngineState.Place place) {
        this.type = type;
        this.context = context;
        this.place = place;
    }
}
