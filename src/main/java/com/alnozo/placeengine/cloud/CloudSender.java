package com.alnozo.placeengine.cloud;

import android.content.Context;
import android.location.Location;

import androidx.core.app.NotificationManagerCompat;

import com.alnozo.placeengine.PlaceEngineState;

import com.google.gson.Gson;

import cellsignal.CellInfoReader;
import config.ConfigHelper;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import scan.ScanInfo;
import storage.CacheStore;

/** Builds the engine's place searches and place reports and hands them to CloudClient. */
public final class CloudSender {
    public static Context appContext;
    public static OkHttpClient sessionClient;
    public static Call<?> sessionCall;
    public static Call<?> sessionRetry;
    /** The search sent while notifications are on, or else the last one. */
    public static LocationScanRequest pendingRequest;
    public static String pendingType;
    public static LocationScanRequest lastRequest;
    public static String lastType;
    /** Set once the searched place has been taken into the place state. */
    public static boolean sent;

    /**
     * Sends a search of the given kind with the fix, the scan (or the device's last one), the
     * serving cell and the activity log.
     */
    public static void requestPlace(Context context, String kind, ScanInfo scan, Location location, String activityLog) {
        appContext = context;
        LocationScanRequest request = new LocationScanRequest(context, kind);
        if (location != null) {
            LocationInfo info = new LocationInfo();
            info.setLat(location.getLatitude());
            info.setLng(location.getLongitude());
            info.setAccuracy(location.getAccuracy());
            info.setTime(location.getTime());
            info.setProvider(location.getProvider());
            request.setLocation(info);
        }
        request.setScan((scan != null ? scan : ScanInfo.current(context)).getItems());
        CellRecord cell = CellInfoReader.readCellRecord(context);
        if (cell != null) request.setCell(new Gson().toJson(cell));
        if (ConfigHelper.isVpnActive(context)) request.setVpn(1);
        request.setUserActivity(activityLog);
        if (isNotificationEnabled(context)) {
            pendingRequest = request;
            pendingType = kind;
        } else {
            lastRequest = request;
            lastType = kind;
        }
        sent = false;
        new CloudClient(context).send(request, null);
    }

    /** Reports a place that was left, with its dwell in seconds (Place.time). */
    public static void reportPlace(Context context, PlaceEngineState.Place place) {
        PlaceResponse request = new PlaceResponse(context, "leaveplace");
        request.setPlaceId(place.alnozoId);
        request.setDurationTime(place.getTime());
        request.setIp(place.publicIp);
        request.setScan(place.footprint);
        LocationInfo info = new LocationInfo();
        info.setLat(place.latitude);
        info.setLng(place.longitude);
        request.setLocation(info);
        new CloudClient(context).send(request, null);
    }

    /** After a refused search: nothing sent is waiting. */
    public static void resetState(int notificationMode) {
        sent = false;
        sessionCall = null;
        sessionRetry = null;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The client name the place cloud's config gives, or the package name. */
    public static String getAppName(Context context) {
        return CacheStore.getString(context, "cfg_app_name", context.getPackageName());
    }

    /** 1 when the config asks for ads with searches. */
    public static int getAdFlag(Context context, String kind) {
        return CacheStore.getInt(context, "cfg_ad", 0);
    }

    public static String getPositioningMode(Context context) {
        return CacheStore.getString(context, "cfg_positioning_mode", "");
    }
}
