/*
 * Stores a tracking state under key 7 (default 3) and sends a state log to TrackingRequests when
 * that state changes. Separately, it rate-limits reporting to once a minute. One shared instance
 * holds the context and the last check time.
 */
package app.tracking;

import android.content.Context;
import android.os.SystemClock;

import com.alnozo.placeengine.cloud.TrackingRequests;

import storage.CacheStore;

public final class StateReporter {
    public final Context context;

    public long lastCheckTime;

    public static StateReporter instance;

    public long startTime;

    public static StateReporter getInstance(Context ctx) {
        if (instance == null) {
            instance = new StateReporter(ctx);
        }
        return instance;
    }

    public StateReporter(Context ctx) {
        this.context = ctx;
    }

    public final void updateState(int next) {
        int prev = CacheStore.getInt(context, "7", 3);
        // a start does not replace a GPS on/off state
        if (next == 0 && (prev == 1 || prev == 2)) return;
        // A repeated value sends nothing, so each change is logged once. Values outside 0–3 are
        // stored without any log.
        if (next == prev) return;
        CacheStore.putInt(context,"7", next, true);
        switch (next) {
            case 0: TrackingRequests.sendStateLog(context,"start"); break;
            case 1: TrackingRequests.sendStateLog(context,"gps_on"); break;
            case 2: TrackingRequests.sendStateLog(context,"gps_off"); break;
            case 3: TrackingRequests.sendStateLog(context,"stop"); break;
        }
    }

    public final boolean shouldReport() {
        long now = SystemClock.elapsedRealtime();
        // The time is recorded only when true is returned, so the answer is true at most once per
        // 60 s.
        boolean shouldReport = (now - lastCheckTime) > (60 * 1000);
        if (shouldReport) {
            lastCheckTime = now;
        }
        return shouldReport;
    }

}
