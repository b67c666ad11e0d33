package footprint;

import android.content.Context;

import java.util.List;

import scan.ScanInfo;
import scanning.ScanResult;
import storage.CacheStore;

/** Judges a Wi-Fi scan and keeps the footprint recorded while the user moves. */
public abstract class FootprintHelper {
    public static ScanResult analyze(Context context, List<?> scanList, int task) {
        ScanResult result = new ScanResult();
        result.data = ScanInfo.from(scanList);
        result.count = result.data.getItems().size();
        if (result.count == 0) {
            result.status = 4;
            return result;
        }
        result.quality = result.data.getItems().get(0).rss;
        result.status = result.quality < -80 ? 3 : 1;
        return result;
    }

    public static List<?> getRecorded(Context context) {
        CacheStore.getInstance(context);
        return CacheStore.getList("recorded_footprint");
    }

    public static void record(Context context, List<?> entries, int count) {
        CacheStore.getInstance(context);
        CacheStore.putList("recorded_footprint", entries);
        CacheStore.putInt(context, "76", count, true);
    }
}
