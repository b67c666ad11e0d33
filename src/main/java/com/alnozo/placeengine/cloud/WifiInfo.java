/*
 * Gson holder for one Wi-Fi connection: a network label, BSSID, SSID, received signal strength and
 * frequency, with a plain getter and setter per field.
 */
package com.alnozo.placeengine.cloud;

import com.google.gson.annotations.SerializedName;

public class WifiInfo {

    @SerializedName("network")
    private String network;

    @SerializedName("bssid")
    private String bssid;

    @SerializedName("ssid")
    private String ssid;

    /**
     * rss and frequency are ints, so they read as 0 when never set or missing from the JSON, and
     * the setters accept any value.
     */
    @SerializedName("rss")
    private int rss;

    @SerializedName("frequency")
    private int frequency;

    public String getBssid() {
        return bssid;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getNetwork() {
        return network;
    }

    public int getRss() {
        return rss;
    }

    public String getSsid() {
        return ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setRss(int rss) {
        this.rss = rss;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
