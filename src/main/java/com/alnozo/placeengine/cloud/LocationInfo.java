/*
 * Gson data holder for one location fix: latitude, longitude, time, accuracy and provider. Each
 * field has a plain getter and setter that performs no checks, so any range rules are up to the
 * callers.
 */
package com.alnozo.placeengine.cloud;

import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("time")
    private long time;

    /**
     * Accuracy is a float while the coordinates are doubles. Fields whose JSON key is absent keep
     * their zero or null defaults when Gson reads them.
     */
    @SerializedName("accuracy")
    private float accuracy;

    @SerializedName("provider")
    private String provider;

    public float getAccuracy() { return accuracy; }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
