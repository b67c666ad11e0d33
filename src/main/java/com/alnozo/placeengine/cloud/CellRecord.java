/*
 * Serving-cell data that CloudSender turns into a JSON string with Gson and puts on a search
 * request. The SerializedName keys fix the wire names, so a Java field can be renamed without
 * changing what is sent.
 */
package com.alnozo.placeengine.cloud;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The serving cell sent with a search. type: 1 LTE, 2 WCDMA, 3 GSM, 4 CDMA, 5 TD-SCDMA, 6 NR.
 * Unset numbers stay 0; nci holds NR's 36-bit cell identity.
 */
public class CellRecord {
    /**
     * Numeric fields that were never set go out as 0 rather than being left out of the JSON.
     */
    @SerializedName("type") private int type;
    @SerializedName("mcc") private String mcc;
    @SerializedName("mnc") private String mnc;
    @SerializedName("cid") private int cellId;
    /**
     * A long because a 36-bit identity can reach 2^36 - 1 = 68,719,476,735, far past the int limit
     * of 2,147,483,647.
     */
    @SerializedName("nci") private long nci;
    @SerializedName("pci") private int pci;
    @SerializedName("area_code") private int areaCode;
    @SerializedName("arfcn") private int arfcn;
    /**
     * Bands, bandwidth, timing advance, CQI and the CQI report have setters but no getters, so
     * they are read only when Gson serializes the record. A null array or list is left out of the
     * JSON, since Gson skips null fields by default.
     */
    @SerializedName("bands") private int[] bands;
    @SerializedName("bandwidth") private int bandwidth;
    @SerializedName("rsrp") private int rsrp;
    @SerializedName("rsrq") private int rsrq;
    @SerializedName("rssi") private int rssi;
    @SerializedName("dbm") private int dbm;
    @SerializedName("sinr") private int sinr;
    @SerializedName("ta") private int timingAdvance;
    @SerializedName("cqi") private int cqi;
    @SerializedName("cqi_report") private List<?> cqiReport;

    public int getType() { return type; }
    public String getMcc() { return mcc; }
    public String getMnc() { return mnc; }
    public int getCellId() { return cellId; }
    public long getNci() { return nci; }
    public int getPci() { return pci; }
    public int getAreaCode() { return areaCode; }
    public int getArfcn() { return arfcn; }
    public int getRsrp() { return rsrp; }
    public int getRsrq() { return rsrq; }
    public int getRssi() { return rssi; }
    public int getDbm() { return dbm; }
    public int getSinr() { return sinr; }

    public void setType(int type) { this.type = type; }
    public void setMcc(String mcc) { this.mcc = mcc; }
    public void setMnc(String mnc) { this.mnc = mnc; }
    public void setCellId(int cellId) { this.cellId = cellId; }
    public void setNci(long nci) { this.nci = nci; }
    public void setPci(int pci) { this.pci = pci; }
    public void setAreaCode(int areaCode) { this.areaCode = areaCode; }
    public void setArfcn(int arfcn) { this.arfcn = arfcn; }
    public void setBands(int[] bands) { this.bands = bands; }
    public void setBandwidth(int bandwidth) { this.bandwidth = bandwidth; }
    public void setRsrp(int rsrp) { this.rsrp = rsrp; }
    public void setRsrq(int rsrq) { this.rsrq = rsrq; }
    public void setRssi(int rssi) { this.rssi = rssi; }
    public void setDbm(int dbm) { this.dbm = dbm; }
    public void setSinr(int sinr) { this.sinr = sinr; }
    public void setTimingAdvance(int timingAdvance) { this.timingAdvance = timingAdvance; }
    public void setCqi(int cqi) { this.cqi = cqi; }
    public void setCqiReport(List<?> cqiReport) { this.cqiReport = cqiReport; }
}
