/*
 * Keeps one shared CloudSync bound to a Context and offers two steps against the place engine.
 * expireCache reads a stored elapsed-realtime stamp. Once that stamp is more than 30 minutes old,
 * it hands the engine's current place to PlaceUpdater, clears two cached entries and zeroes the
 * place cache time. requestPlaceByIp sends an IP-based place request through CloudClient, but only
 * when a stored switch allows it. With no Wi-Fi or with a VPN active, it publishes a status-6,
 * code -1 state through PlaceEngine instead of sending.
 */
package app.location;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.alnozo.placeengine.ResultListeners;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineState;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.cloud.CloudClient;
import com.alnozo.placeengine.cloud.CloudSender;
import com.alnozo.placeengine.cloud.LocationScanRequest;

import listeners.PlaceResultListener;

import config.ConfigHelper;
import scheduler.SchedulerConfig;
import storage.CacheStore;

public final class CloudSync {
    public static CloudSync instance;
    public final Context context;

    public static CloudSync getInstance(Context context) {
        // The Context from the first call is kept, and Context arguments on later calls are
        // ignored.
        if (instance == null) instance = new CloudSync(context);
        return instance;
    }

    public CloudSync(Context context) {
        this.context = context;
    }

    public final void expireCache() {
        // getInstance is called for its effect before the static preferences field is read.
        CacheStore.getInstance(context);
        long savedTime = 0L;
        try {
            // If the read throws, savedTime stays 0, and the expiry branch below is skipped.
            savedTime = CacheStore.preferences.getLong("64", 0L);
        } catch (Exception | Error e) {
        }
        // 1800000 ms is 30 minutes. A stamp saved at 1,000,000 ms expires once elapsedRealtime
        // passes 2,800,000. A stamp of 0 means nothing is saved, so it never expires.
        if (savedTime > 0L && SystemClock.elapsedRealtime() - savedTime > 1800000L) {
            PlaceEngineState.Place place = PlaceEngine.getCurrentPlace(context);
            if (place != null) {
                PlaceUpdater.handlePlace(context, place);
                CacheStore.getInstance(context);
                CacheStore.putInt(CacheStore.appContext, "63", 0, false);
                CacheStore.getInstance(context);
                CacheStore.putString(CacheStore.appContext, "61", null, false);
            }
            CacheStore.getInstance(context);
            // The cache time is reset even when no current place exists, so later calls do nothing
            // until a new stamp is stored.
            CacheStore.setPlaceCacheTime(0L);
        }
    }

    /**
     * Returns -1 when key "62" is false, where the default is true. Otherwise it returns 0 whether
     * or not a request was sent, and results arrive through the listener or PlaceEngine.publish.
     */
    public final int requestPlaceByIp() {
        CacheStore.getInstance(context);
        if (!CacheStore.getBoolean(CacheStore.appContext, "62", true))
            return -1;
        // failResult stays null on both the VPN path and the send path, so only the Wi-Fi-off
        // branch publishes at the end.
        PlaceEngineState failResult = null;
        if (ConfigHelper.isWifiConnected(context)) {
            Context context = this.context;
            PlaceResultListener listener = ResultListeners.getListener();
            // CloudSender.appContext is set before the VPN check because the VPN failure state is
            // built from it.
            CloudSender.appContext = context;
            LocationScanRequest request = new LocationScanRequest(context, "searchplace_ip");
            if (ConfigHelper.isVpnActive(context)) {  // VPN activated
                PlaceEngineState vpnResult = new PlaceEngineState(CloudSender.appContext);
                vpnResult.status = 6;
                vpnResult.code = -1;
                vpnResult.message = "VPN activated";
                PlaceEngine.publish(vpnResult);
            } else {
                if (SchedulerConfig.debugEnabled) {
                    Gson gson = new Gson();
                    gson.toJson(request);
                }
                CloudClient cloudClient = new CloudClient(context);
                cloudClient.send(request, listener);
            }
        } else { // wifi not connected
            failResult = new PlaceEngineState(this.context);
            failResult.status = 6;
            failResult.code = -1;
            failResult.message = "wifi is not connected";
        }
        // Publishing happens after the branch, so the method still returns 0 when the request
        // failed.
        if (failResult != null) PlaceEngine.publish(failResult);
        return 0;
    }
}
