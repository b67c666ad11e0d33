package com.alnozo.placeengine.service;

import android.os.Binder;

/** What ForegroundService hands to a bound ForegroundConnection. */
public class ServiceBinder extends Binder {
    public final ForegroundService service;

    public ServiceBinder(ForegroundService service) {
        this.service = service;
    }
}
