package scan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A Wi-Fi scan: the access points seen, strongest first. */
public class ScanInfo implements Serializable {
    private final ArrayList<wifiScan> items = new ArrayList<>();

    public List<wifiScan> getItems() {
        return items;
    }

    public static ScanInfo from(List<?> results) {
        ScanInfo scan = new ScanInfo();
        if (results != null) {
            for (Object result : results) {
                ScanResult ap = (ScanResult) result;
                scan.items.add(new wifiScan(ap.BSSID, ap.SSID, ap.level, ap.frequency));
            }
        }
        scan.items.sort((a, b) -> Integer.compare(b.rss, a.rss));
        return scan;
    }

    /** The device's last scan, or an empty one without permission. */
    public static ScanInfo current(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return from(wifi.getScanResults());
        } catch (SecurityException e) {
            return new ScanInfo();
        }
    }
}
