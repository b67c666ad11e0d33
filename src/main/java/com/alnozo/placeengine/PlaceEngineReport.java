package com.alnozo.placeengine;

/** The summary of the last search that SearchPlaceCallback stores as JSON under "96". */
public class PlaceEngineReport {
    public final int code;
    public final String message;
    public final String district;
    public final GeoLocation location;

    public PlaceEngineReport(int code, String message, String district, GeoLocation location) {
        this.code = code;
        this.message = message;
        this.district = district;
        this.location = location;
    }
}
