/*
 * Request body on top of CloudRequest that carries a resolved place: location fix, scan list,
 * connection, place id, pnu, category code, duration, near and IP. All of these are filled through
 * setters after construction. The constructor only forwards the request kind, and categoryCode and
 * connection are public as well.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import scan.wifiScan;

public class PlaceResponse extends CloudRequest {

    @SerializedName("location")
    private LocationInfo location;

    @SerializedName("scan")
    private List<wifiScan> scan;

    @SerializedName("connection")
    public WifiInfo connection;

    /**
     * placeId, durationTime and near are primitive longs, so they serialize as 0 when never set,
     * while object fields left unset stay null.
     */
    @SerializedName("placeid")
    private long placeId;

    @SerializedName("pnu")
    private String pnu;

    @SerializedName("category_code")
    public String categoryCode;

    @SerializedName("duration_time")
    private long durationTime;

    @SerializedName("near")
    private long near;

    @SerializedName("ip")
    private String ip;

    public PlaceResponse(Context c, String requestKind) {
        super(c, requestKind);
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setConnection(WifiInfo connection) {
        this.connection = connection;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public void setNear(long near) {
        this.near = near;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public void setPnu(String pnu) {
        this.pnu = pnu;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setScan(List<wifiScan> scan) {
        this.scan = scan;
    }
}
