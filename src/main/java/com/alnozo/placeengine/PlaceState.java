package com.alnozo.placeengine;

import android.content.Context;

import storage.CacheStore;

public abstract class PlaceState extends PlaceUpdater
{
    public static void setState(Context context, int value)
    {
        // Stored under key "12".
        CacheStore.putInt(context, "12", value, true);
    }

    public static int getState(Context context)
    {
        // Returns 0 when no state has been stored.
        return CacheStore.getInt(context, "12", 0);
    }
}
