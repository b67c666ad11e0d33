package scan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One access point of a Wi-Fi scan; two entries are equal when their BSSIDs are. */
public class wifiScan implements Serializable {
    @SerializedName("bssid")
    public String id;

    @SerializedName("ssid")
    public String ssid;

    @SerializedName("rss")
    public int rss;

    @SerializedName("frequency")
    public int frequency;

    public wifiScan(String id, String ssid, int rss, int frequency) {
        this.id = id;
        this.ssid = ssid;
        this.rss = rss;
        this.frequency = frequency;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof wifiScan && id != null && id.equals(((wifiScan) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
