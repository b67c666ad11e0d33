/*
 * Request body for a location search. The constructor stamps the config id and, depending on the
 * kind, either the last IP or an lp flag, plus an ad flag. Callers then attach the location fix,
 * the Wi-Fi scan list, the current connection, cell, check-place and specialty data through
 * setters. The boxed Number fields stay null until set, and with Gson defaults null fields are
 * left out of the JSON, while the int config_id is always written.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.alnozo.placeengine.PlaceEngine;

import java.util.List;

import config.ConfigHelper;
import scan.wifiScan;
import storage.CacheStore;

public class LocationScanRequest extends CloudRequest {

    @SerializedName("location")
    private LocationInfo location;

    @SerializedName("ip")
    private String ip;

    @SerializedName("ad")
    private Number ad;

    @SerializedName("cell")
    private String cell;

    @SerializedName("specialty")
    private SpecialtyInfo specialty;

    @SerializedName("braze_uid")
    private String brazeUid;

    @SerializedName("check_place")
    private CheckPlaceInfo checkPlace;

    @SerializedName("scan")
    private List<wifiScan> scan;

    @SerializedName("lp")
    private Number lp;

    @SerializedName("vpn")
    private Number vpn;

    /**
     * This field is public in addition to its getter and setter.
     */
    @SerializedName("connection")
    public WifiInfo connection;

    @SerializedName("fp_scope")
    private Number fpScope;

    @SerializedName("scanTimeStamp")
    private Number scanTimeStamp;

    @SerializedName("user_activity")
    private String userActivity;

    @SerializedName("config_id")
    private int configId;

    public LocationScanRequest(Context c, String kind) {
        super(c, kind);
        configId = PlaceEngine.getConfigId(c);
        // searchplace_ip sends the cached last IP. Other kinds on API 29 or later send lp 2 when
        // ConfigHelper reports Wi-Fi only and 1 otherwise, so kind searchplace on API 30 with
        // Wi-Fi only gives lp 2. Below API 29, lp stays null.
        if ("searchplace_ip".equals(kind)) {
            ip = CacheStore.getInstance(c).getLastIp();
        } else if (Build.VERSION.SDK_INT >= 29) {
            lp = ConfigHelper.isWifiOnly(c) ? 2 : 1;
        }
        // ad is set to 1 only when CloudSender reports flag 1 for this kind, and otherwise stays
        // null.
        if (CloudSender.getAdFlag(c, kind) == 1) {
            ad = 1;
        }
    }

    public void setUserActivity(String activity) {
        this.userActivity = activity;
    }

    public void setVpn(Number vpn) {
        this.vpn = vpn;
    }

    public void clearScanTimeStamp() {
        // Nulling the timestamp drops scanTimeStamp from the body under Gson's default handling of
        // nulls.
        this.scanTimeStamp = null;
    }

    public WifiInfo getConnection() {
        return connection;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public List<wifiScan> getScan() {
        return scan;
    }

    public Number getScanTimeStamp() {
        return scanTimeStamp;
    }

    public void setBrazeUid(String brazeUid) {
        this.brazeUid = brazeUid;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setCheckPlace(CheckPlaceInfo checkPlace) {
        this.checkPlace = checkPlace;
    }

    public void setConnection(WifiInfo connection) {
        this.connection = connection;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    public void setScan(List<wifiScan> scan) {
        this.scan = scan;
    }

    public void setScanTimeStamp(Number scanTimeStamp) {
        this.scanTimeStamp = scanTimeStamp;
    }

    public void setSpecialty(SpecialtyInfo specialty) {
        this.specialty = specialty;
    }

}
