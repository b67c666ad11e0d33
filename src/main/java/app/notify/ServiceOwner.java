package app.notify;

import com.alnozo.placeengine.service.ForegroundService;

/** Holds the running foreground service, whichever instance that is when read. */
public class ServiceOwner {
    public ForegroundService service;
}
