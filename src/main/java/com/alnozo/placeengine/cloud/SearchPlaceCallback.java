/*
 * Processes the server's answer to a place search and turns it into the engine's current result. A
 * successful reply is written into the shared PlaceEngineState, with side steps for public-IP
 * searches, advertisements, station lists, and place timing and correction. The result is then
 * published or handed to CloudPlaceHelper, and the config and anid from the body are saved
 * whatever the status. HTTP errors clear cached results for 4xx codes and are reported as events.
 * A transport failure either publishes a "Network Fail" state at once, for type "searchplace", or
 * first goes through the single backoff retry of RetryingCallback.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineReport;
import com.alnozo.placeengine.PlaceEngineState;
import com.alnozo.placeengine.GeoLocation;
import com.alnozo.placeengine.PlaceEngineState.Place;
import com.alnozo.placeengine.PlaceState;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.PlaceUploader;
import retrofit2.Call;
import retrofit2.Response;
import listeners.PlaceResultListener;
import ads.AdScheduler;
import storage.CacheStore;
import app.location.CloudSync;
import config.ConfigHelper;
import scheduler.SchedulerConfig;
import scheduler.StationCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SearchPlaceCallback extends RetryingCallback {

    public final CloudClient cloudClient;
    public final LocationScanRequest request;
    /**
     * May be null. It is only told about transport failures, never about replies.
     */
    public final PlaceResultListener listener;
    /**
     * onResponse fills and publishes this shared object. onFailure publishes a fresh
     * PlaceEngineState instead.
     */
    public final PlaceEngineState engineState;

    public SearchPlaceCallback(PlaceResultListener listener, PlaceEngineState engineState, CloudClient cloudClient, LocationScanRequest request) {
        super();
        this.cloudClient = cloudClient;
        this.request = request;
        this.listener = listener;
        this.engineState = engineState;
    }

    @Override
    public void onResponse(Call call, Response resp) {
        Context context = CloudClient.context;
        if (TaskScheduler.instance == null) {
            TaskScheduler.instance = new TaskScheduler(context);
        }
        // Cancels whatever is queued on the shared scheduler, such as a RetryTask left by an
        // earlier failure, before this reply is handled.
        TaskScheduler.instance.cancelAll();
        String reqType = request.getType();
        String reportJson;
        if (resp.isSuccessful()) {
            long now = SystemClock.elapsedRealtime();
            ResponseMessage.SearchPlaceRes body = (ResponseMessage.SearchPlaceRes) resp.body();
            // The body's type is overwritten with the request type, so every later getType() check
            // on the body sees the type the request was sent with, not any type the server
            // returned.
            body.setType(reqType);

            // Once this runs, the body-location fallback below only ever sees a location the
            // server supplied, because a non-null engine location is chosen first.
            if (body.getLocation() == null && engineState.location != null) {
                body.setLocation(engineState.location);
            }

            // setting lastResult time
            CacheStore.getInstance(context);
            try {
                CacheStore.editor.putLong("57", now);
                CacheStore.editor.commit();
            } catch (final Exception | Error ignored) {
            }

            // setting lastResult gps
            double latitude = 0;
            double longitude = 0;

            // Coordinates come from the first source that exists: the engine's own location, then
            // the result place, then the body's location. With none of them, both stay 0.
            if (engineState.location != null) {
                latitude = engineState.location.getLatitude();
                longitude = engineState.location.getLongitude();
            } else if (body.getPlace() != null) {
                latitude = body.getPlace().getLatitude();
                longitude = body.getPlace().getLongitude();
            } else if (body.getLocation() != null) {
                latitude = body.getLocation().getLatitude();
                longitude = body.getLocation().getLongitude();
            }

            // Both must be non-zero, so a point exactly on the equator or the prime meridian, such
            // as latitude 0.0 with longitude 12.5, is not stored.
            if (latitude != 0 && longitude != 0) {
                CacheStore.getInstance(context);
                try {
                    CacheStore.editor.putString("73", Double.toString(latitude));
                    CacheStore.editor.putString("74", Double.toString(longitude));
                    CacheStore.editor.commit();
                } catch (final Exception | Error ignored) {
                }
            }

            // Ipscan
            if (reqType.equals("searchplace_ip")) {
                // Public-IP searches get search type 6 even when the server sent no IP. A null or
                // empty IP then skips all IP handling.
                engineState.searchType = 6;
                String ipScan = body.getPublicIp();
                if (ipScan != null && !ipScan.isEmpty()) {
                    engineState.publicIp = ipScan;
                    Place ipPlace = body.getPlace();
                    CloudSync cloudSync = CloudSync.getInstance(context);
                    CacheStore.getInstance(cloudSync.context);
                    String elderIP = CacheStore.getLastIp();
                    final Place prevPlace = PlaceEngine.getCurrentPlace(cloudSync.context);
                    boolean updatePlaceOnly = false;
                    // If the IP differs from the stored one, or none is stored, and a previous
                    // place exists, that place goes to PlaceUpdater.handlePlace unless both places
                    // carry the same positive time. An unchanged IP, or matching times, only
                    // refreshes the place. A changed IP with no previous place does neither.
                    if(elderIP==null || !ipScan.equals(elderIP)) {
                        if(prevPlace != null) {
                            // Example: a new time of 0, or a previous time of 0, triggers
                            // handlePlace. Times of 5000 and 5000 set updatePlaceOnly instead.
                            if (ipPlace == null || ipPlace.time <= 0 || prevPlace.time <= 0 || ipPlace.time != prevPlace.time) {
                                PlaceUpdater.handlePlace(cloudSync.context, prevPlace);
                            } else {
                                updatePlaceOnly = true;
                            }
                        }
                    } else updatePlaceOnly = true;

                    CacheStore.getInstance(cloudSync.context);
                    // The new IP is stored only after the comparison, so the next search compares
                    // against this one.
                    CacheStore.putString(CacheStore.appContext, "61", ipScan, false);
                    // Without a place in the body, one is built from the IP and the coordinates
                    // chosen above, which may be 0 and 0.
                    if (ipPlace == null) {
                        ipPlace = Place.create(ipScan, latitude, longitude);
                    } else ipPlace.setPublicIp(ipScan);
                    // An update-only place keeps the previous place's time, for example 5000.
                    // Otherwise the place is stamped with the current elapsed time.
                    ipPlace.setTime(updatePlaceOnly && prevPlace != null ? prevPlace.getTime() : SystemClock.elapsedRealtime());
                    body.setPlace(ipPlace);
                }
            }

            String type = body.getType();

            // advertisements are only handled when notifications are enabled
            if (CloudSender.isNotificationEnabled(CloudClient.context)) {
                // The ad is kept on the engine state whatever its alarm value. Only "noti" and
                // "noti_big" lead to showing or queuing it.
                ResponseMessage.Advertisement ad = body.getAd();
                if (ad != null) {
                    engineState.advertisement = ad;
                    Context adContext = CloudClient.context;
                    String alarm = ad.getAlarm();
                    if ("noti".equals(alarm) || "noti_big".equals(alarm)) {
                        AdScheduler adScheduler = AdScheduler.getInstance(adContext);
                        int campaignId = ad.getCampaign_id();
                        String delayType = ad.getDelay_type();
                        long delay = ad.getDelay();
                        // An "enter" ad with delay 0 is shown at once. A positive delay is in
                        // minutes, so 5 becomes an alarm 300000 ms later, keyed by the campaign
                        // id, and the ad is added to the pending list.
                        if ("enter".equals(delayType)) {
                            if (delay == 0L) {
                                adScheduler.showNotification(ad);
                            } else {
                                // delay is given in minutes
                                ad.setTime(System.currentTimeMillis());
                                List pendingAds = adScheduler.getPendingAds();
                                pendingAds.add(ad);
                                adScheduler.savePendingAds(pendingAds);
                                adScheduler.scheduleAlarm(campaignId, delay * 60000L);
                            }
                        } else if ("leave".equals(delayType)) {
                            // A "leave" ad is only added to the pending list, with no alarm.
                            List pendingAds = adScheduler.getPendingAds();
                            pendingAds.add(ad);
                            adScheduler.savePendingAds(pendingAds);
                        }
                    }
                }
            }

            // Only the exact status "success" takes this branch. Any other value, including null,
            // goes to handleCloudResult with the server's reason.
            if ("success".equals(body.getStatus())) {
                // reset the stored failure counter
                CacheStore.getInstance(CloudClient.context);
                int failCount = 0;
                try {
                    failCount = CacheStore.preferences.getInt("65", 0);
                } catch (final Exception | Error ignored) {
                }
                if (failCount > 0) {
                    try {
                        CacheStore.editor.putInt("65", 0);
                        CacheStore.editor.commit();
                    } catch (final Exception | Error ignored) {
                    }
                }
                // These fields are copied as returned, so a null place, area or list replaces the
                // previous value. Location is the exception and keeps the old value when null.
                engineState.code = 0;
                engineState.place = body.getPlace();
                engineState.area = body.getArea();
                engineState.district = body.getDistrict();
                engineState.complex = body.getComplex();
                engineState.nearbys = body.getNearbys();
                engineState.geoFence = body.getGeoFence();
                engineState.requestId = body.getRequestId();
                GeoLocation location = body.getLocation();
                if (location != null) {
                    engineState.location = location;
                }
                // A "leave" ad moves from the state onto the result place. An "enter" ad with a
                // positive delay is removed from the state. An "enter" ad with delay 0 stays on
                // the state.
                ResponseMessage.Advertisement advertisement = engineState.advertisement;
                if (advertisement != null && engineState.place != null) {
                    long delay = advertisement.getDelay();
                    if ("leave".equals(engineState.advertisement.getDelay_type())) {
                        engineState.place.advertisement = engineState.advertisement;
                        engineState.advertisement = null;
                    } else if ("enter".equals(engineState.advertisement.getDelay_type()) && delay > 0L) {
                        engineState.advertisement = null;
                    }
                }

                // "searchplace" and "searchplace_check" go through the station and place handling
                // below. "searchplace_gps" is published directly. Any other type is only reported
                // through CloudPlaceHelper.updatePlaceState.
                if (!"searchplace".equals(type) && !"searchplace_check".equals(type)) {
                    if (!"searchplace_gps".equals(type)) {
                        CloudPlaceHelper.updatePlaceState(CloudClient.context, engineState);
                    } else {
                        PlaceEngine.publish(engineState);
                    }
                } else {
                    // Station handling runs only when stations are enabled in config. When the
                    // body lists stations, the cache is replaced wholesale.
                    if (ConfigHelper.isStationEnabled(CloudClient.context)) {
                        if (body.getStations() != null) {
                            ArrayList<ResponseMessage.Station> stations = body.getStations();
                            StationCache.stations = stations;
                            if (stations != null) {
                                if (StationCache.stationMap == null) {
                                    StationCache.stationMap = new HashMap<>();
                                }
                                if (StationCache.clientCodes == null) {
                                    StationCache.clientCodes = new ArrayList<>();
                                }
                                if (stations.size() > 0) {
                                    stations.get(0).getClient_code();
                                }
                                // The map and list are cleared and then refilled in response
                                // order. With duplicate client codes, the map keeps the last
                                // station while the list holds the code twice.
                                StationCache.stationMap.clear();
                                StationCache.clientCodes.clear();
                                for (ResponseMessage.Station station : (ArrayList<ResponseMessage.Station>) StationCache.stations) {
                                    String clientCode = station.getClient_code();
                                    StationCache.stationMap.put(clientCode, station);
                                    StationCache.clientCodes.add(clientCode);
                                }
                            }
                        }
                        // When an active place already exists, reset() is called on the new result
                        // place before the timing logic below.
                        if (PlaceEngine.getActivePlace(CloudClient.context) != null) {
                            Place activePlace = engineState.place;
                            if (activePlace != null) {
                                activePlace.reset();
                            }
                        }
                    }

                    Context ctx = CloudClient.context;
                    engineState.searchType = 1;
                    Place place = engineState.place;
                    // The full place pipeline runs only when the app is not suspended and
                    // background work is allowed. Otherwise the place is only stored as current,
                    // with a place type.
                    boolean appDisable = ConfigHelper.isSuspended(ctx);
                    boolean bgDisable = !ConfigHelper.isBackgroundAllowed(ctx);
                    if (!appDisable && !bgDisable) {
                        if (place != null) {
                            // Accuracy, radius and coordinates are read after normalize(). These
                            // captured values drive every later check, even after the place has
                            // been corrected.
                            place.normalize();
                            float accuracy = place.getAccuracy();
                            float rad = place.getRadius();
                            double lat = place.getLatitude();
                            double lon = place.getLongitude();
                            int mode = ConfigHelper.getEngineType(ctx);
                            Place elderPlace = PlaceEngine.getCurrentPlace(ctx);
                            long elderTime;
                            // A place that PlaceUpdater sees as unchanged from the previous one,
                            // with a positive time, inherits that time. Otherwise only a place
                            // whose accuracy is above its radius but below 1.0 is stamped now:
                            // accuracy 0.8 with radius 0.5 gets a new time, while 0.3 with radius
                            // 0.5 keeps its time.
                            if (elderPlace != null && !PlaceUpdater.isPlaceChanged(elderPlace, place) && (elderTime = elderPlace.getTime()) > 0L) {
                                place.setTime(elderTime);
                            } else {
                                float currentAccuracy = place.getAccuracy();
                                if (currentAccuracy > place.getRadius() && currentAccuracy < 1.0F) {
                                    long time = SystemClock.elapsedRealtime();
                                    if (time > 0L) {
                                        place.setTime(time);
                                    }
                                }
                            }

                            // Auto Update Enabled
                            if (PlaceEngine.isAutoUpdate(ctx) && elderPlace != null && elderPlace.time > 0L && elderPlace.isStable()
                                    && (elderPlace.time != place.time || place.isMoved())) {
                                // Auto update hands the previous stable place to
                                // PlaceUpdater.handlePlace when the new place has a different time
                                // or has moved. In mode 0 the place state is reset to 0 first.
                                if (mode == 0) {
                                    PlaceState.setState(ctx, 0);
                                }
                                PlaceUpdater.handlePlace(ctx, elderPlace);
                            }

                            if (mode == 0) {
                                // unstable place: correct it with the nearest cached place
                                if (accuracy > rad && accuracy < 1.0F) {
                                    // In mode 0, an accuracy between the radius and 1.0 sets state
                                    // 2. If a nearest cached place exists, its accuracy,
                                    // coordinates and radius replace the new place's. The place is
                                    // then saved, and its address is stored under key "46".
                                    PlaceState.setState(ctx, 2);
                                    if (PlaceState.getState(ctx) == 2) {
                                        CacheStore.getInstance(ctx);
                                        float nearAccuracy = place.getAccuracy();
                                        float nearRadius = place.getRadius();
                                        Place nearest = CacheStore.findNearestPlace(place.getLatitude(), place.getLongitude(), nearAccuracy, nearRadius);
                                        if (nearest != null) {
                                            place.setAccuracy(nearest.getAccuracy());
                                            place.setLatitude(nearest.getLatitude());
                                            place.setLongitude(nearest.getLongitude());
                                            place.setRadius(nearest.getRadius());
                                        }
                                        CacheStore.savePlace(place);
                                        CacheStore.putString(ctx, "46", place.address, true);
                                    }
                                }
                                // This runs whenever the state is 2, even if an earlier call set
                                // it. It uses the coordinates captured before correction, and here
                                // one non-zero coordinate is enough.
                                if (PlaceState.getState(ctx) == 2 && (lat != 0 || lon != 0)) {
                                    CacheStore.getInstance(ctx);
                                    CacheStore.savePlace(CacheStore.findNearestPlace(lat, lon, accuracy, rad));
                                }
                                // Mode 0 always ends by clearing the last place and setting
                                // CloudSender.sent.
                                PlaceEngine.clearLastPlace(ctx, null);
                                CloudSender.sent = true;
                            } else if (mode == 1 && accuracy > rad) {
                                // Mode 1 uploads only places whose accuracy exceeds their radius,
                                // together with the engine's location.
                                PlaceUploader.upload(ctx, place, engineState.location);
                            }
                        }
                    } else {
                        // Stable places get place type 1 and are stored as they are. Anything else
                        // gets type 3, and a copy is stored.
                        if (place != null && place.isStable()) {
                            engineState.placeType = 1;
                        } else {
                            engineState.placeType = 3;
                            place = Place.copy(place);
                        }
                        PlaceUpdater.updateCurrentPlace(ctx, place);
                    }
                    PlaceEngine.publish(engineState);
                }
            } else {
                // Failure statuses publish nothing here. CloudPlaceHelper.handleCloudResult
                // receives the state, the request type and the reason.
                CloudPlaceHelper.handleCloudResult(CloudClient.context, engineState, type, body.getReason());
            }

            // Config and anid are saved for every successful HTTP reply, whatever its status.
            cloudClient.saveConfig(body.getConfig());
            cloudClient.saveAnid(body.getAnid());
            if (SchedulerConfig.debugEnabled) {
                new Gson().toJson(body);
            }
            // The report captures code, message, district and location after all the updates
            // above.
            PlaceEngineReport report = new PlaceEngineReport(engineState.code, engineState.message, engineState.district, engineState.location);
            reportJson = new Gson().toJson(report);
        } else {
            int status = resp.code();
            String errorMessage = "";
            try {
                // If reading the error body fails, the message stays empty, which still produces
                // an event such as "500:".
                errorMessage = resp.errorBody().string();
            } catch (final Exception | Error ignored) {
            }

            // Any 4xx code clears the cached last place and result. It also drops the pending
            // request and type when notifications are enabled (mode 1), or the last request and
            // type otherwise (mode 0).
            if (status >= 400 && status < 500) {
                PlaceEngine.clearLastPlace(context, null);
                PlaceEngine.clearLastResult(context, null);

                int notificationMode;
                if (CloudSender.isNotificationEnabled(CloudSender.appContext)) {
                    CloudSender.pendingRequest = null;
                    CloudSender.pendingType = null;
                    notificationMode = 1;
                } else {
                    CloudSender.lastRequest = null;
                    CloudSender.lastType = null;
                    notificationMode = 0;
                }
                CloudSender.resetState(notificationMode);
            }

            // Every HTTP error is reported. For example, status 404 with body "not found" gives
            // "404:not found".
            CloudPlaceHelper.sendSearchPlaceEvent(context, reqType, status + ":" + errorMessage);

            // Only the exact error text "Location Acquisition Fail" goes on to store a report.
            // Every other error returns here without writing key "96".
            if (!"Location Acquisition Fail".equals(errorMessage)) {
                return;
            }
            // The state was not updated on this path, so the report repeats what the shared state
            // already held.
            PlaceEngineReport report = new PlaceEngineReport(engineState.code, engineState.message, engineState.district, engineState.location);
            reportJson = new Gson().toJson(report);
        }
        CacheStore.putString(context, "96", reportJson, true);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        try {

            String reqType = request.getType();

            // Unless the app is suspended, the search state of the active engine mode is reset to
            // 0: PlaceState for mode 0, the upload state for mode 1. Other modes are left as they
            // are.
            if (!ConfigHelper.isSuspended(CloudClient.context)) {
                int mode = ConfigHelper.getEngineType(CloudClient.context);
                if (mode == 0) {
                    PlaceState.setState(CloudClient.context, 0);
                } else if (mode == 1) {
                    PlaceUploader.setUploadState(CloudClient.context, 0);
                }
            }

            // Plain "searchplace" requests are never retried. A fresh state with code -3 is
            // published and passed to the listener at once.
            if ("searchplace".equals(reqType)) {
                Context context = CloudClient.context;
                PlaceEngineState networkFail = new PlaceEngineState(context);
                networkFail.code = -3;
                networkFail.message = "Network Fail";
                PlaceEngine.publish(networkFail);
                t.getMessage();
                t.getStackTrace();
                if (listener != null) {
                    listener.onResult(networkFail);
                }
                return;
            }

            // The parent schedules a retry only while retryCount is below MAX_RETRY (1), 15000 ms
            // after the first failure. RetryTask raises retryCount before re-sending, unless an
            // hour has passed since this callback was created.
            super.onFailure(call, t);
            // On the first failure retryCount is 0, so a retry is scheduled and this returns. When
            // the retried call fails, retryCount is 1: no retry is scheduled and the network
            // failure below is published. If the hour limit stopped the retry, nothing is
            // published.
            if (retryCount != MAX_RETRY) {
                return;
            }

            Context context = CloudClient.context;
            PlaceEngineState networkFail = new PlaceEngineState(context);
            networkFail.code = -3;
            networkFail.message = "Network Fail";
            PlaceEngine.publish(networkFail);
            t.getMessage();
            t.getStackTrace();

            if (listener != null) {
                listener.onResult(networkFail);
            }

        } catch (Exception ex) {
        }
    }
}
