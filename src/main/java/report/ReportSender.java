package report;

import android.content.Context;

import app.location.LocationUtils;
import scan.ScanInfo;

/** Asks for a place search of a progress type, as when weak Wi-Fi calls for a GPS search (7). */
public abstract class ReportSender {
    public static void send(Context client, ScanInfo scan, int progressType, String activityLog) {
        LocationUtils.reportProgress(client, scan, progressType, activityLog);
    }
}
