/*
 * Copies a platform Location's coordinates, accuracy, time and provider into plain fields, and
 * toLocation rebuilds a Location from them. The type is set separately.
 */
package com.alnozo.placeengine;

import android.location.Location;

/** A position fix as the engine stores and publishes it; type names the source, e.g. "balanced". */
public class GeoLocation {
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private long time;
    private String provider;
    /**
     * The constructor never fills this, so it stays null until setType is called, and toLocation
     * does not carry it.
     */
    private String type;

    public GeoLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        accuracy = location.getAccuracy();
        time = location.getTime();
        provider = location.getProvider();
    }

    /**
     * Speed, bearing and extras are not copied, so a round trip keeps only these six values.
     */
    public Location toLocation() {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getAltitude() { return altitude; }

    public long getTime() { return time; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
