/*
 * Gson holder for specialty data sent with a location scan: a type, car access-point scans, a
 * route and the next station. Only the car access-point list has a setter.
 */
package com.alnozo.placeengine.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import scan.wifiScan;

public class SpecialtyInfo {
    @SerializedName("specialty_type")
    private String specialtyType;

    @SerializedName("car_ap")
    private List<wifiScan> carAp;

    @SerializedName("route")
    private List<String> route;

    @SerializedName("next_station")
    private String nextStation;

    public void setCarAp(List<wifiScan> carAp) {
        this.carAp = carAp;
    }

}
