/*
 * Static helpers that turn cloud place lookups into engine state and publish it. updatePlaceState
 * maps the network type into state.networkState. It then branches on whether a place came back,
 * whether the device is offline or has location off, and whether the network is mobile or Wi-Fi,
 * setting state.resultType, the current place, PlaceState, CacheStore entries and uploads.
 * handleCloudResult marks a failed response, counts "Not Allowed Client" rejections, keeps a
 * cached list of candidate access points for "searchplace", and otherwise reconciles the current
 * place. sendSearchPlaceEvent publishes a code -4 event. Most paths end in PlaceEngine.publish.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineState;
import com.alnozo.placeengine.PlaceEngineState.Place;
import com.alnozo.placeengine.PlaceState;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.PlaceUploader;

import java.util.ArrayList;

import config.ConfigHelper;
import app.location.LocationUtils;
import scan.wifiScan;
import storage.CacheStore;

public abstract class CloudPlaceHelper {

    public static void updatePlaceState(Context c, PlaceEngineState state) {
        Place p = state.place;
        int network = ConfigHelper.getNetworkType(c);
        // Mobile maps to 2, Wi-Fi to 3 and anything else, including no connection, to 1. A
        // non-null fallback then overrides this with 6, so Wi-Fi plus a fallback publishes 6.
        state.networkState = network == ConnectivityManager.TYPE_MOBILE ? 2 :
                network == ConnectivityManager.TYPE_WIFI ? 3 : 1;

        if (state.fallback != null) {
            state.networkState = 6;
        }

        if (p != null) {
            // Accuracy and radius are read once here, before the mobile cache step may overwrite
            // them on p, so every later comparison uses the values the cloud returned.
            float accuracy = p.getAccuracy(), threshold = p.getRadius();
            long dt;
            boolean isOffline = PlaceEngine.isOffline(c);
            boolean isLocationOff = !LocationUtils.isLocationEnabled(c);
            // Offline or with location off, a valid place is stored as is with result type 1, and
            // an invalid one is stored as a moved copy with result type 3.
            if (isOffline || isLocationOff) {
                if (p.isValid()) {
                    state.resultType = 1;
                    PlaceUpdater.updateCurrentPlace(c, p);
                } else {
                    state.resultType = 3;
                    p = Place.asMoved(p);
                    PlaceUpdater.updateCurrentPlace(c, p);
                }
            } else {
                String placeId = null;
                try {
                    // Reads the stored place id that the mobile flow uses to tell whether a place
                    // is already cached. Any exception leaves it null.
                    SharedPreferences pref = c.getSharedPreferences("lhtibaq5ot47p0xrinly", Context.MODE_PRIVATE);
                    placeId = pref.getString("46", null);
                } catch (Exception e) { }
                p.getAddress();

                Place oldPlace = PlaceEngine.getCurrentPlace(c);
                // dt is assigned inside this condition, so the else branch runs only after the
                // previous place's time was read and found positive, and p then inherits it. In
                // the other case p gets the current elapsedRealtime only when its accuracy exceeds
                // its radius and is below 1.0.
                if (oldPlace == null || PlaceUpdater.isPlaceChanged(oldPlace, p) || (dt = oldPlace.getTime()) <= 0) {
                    if (p.getAccuracy() > p.getRadius() && p.getAccuracy() < 1.0F && (dt = SystemClock.elapsedRealtime()) > 0) {
                        p.setTime(dt);
                    }
                } else {
                    p.setTime(dt);
                }

                if (network == ConnectivityManager.TYPE_MOBILE) {
                    int status = PlaceState.getState(c);
                    if (status != 4) {
                        // The branch needs no stored place id. For one specific app name it also
                        // needs accuracy above the radius and below 1.0, while for every other app
                        // the stored-id check alone decides.
                        if (placeId == null && ("nexon".equals(CloudSender.getAppName(c)) ? (accuracy > threshold && accuracy < 1.0F) : true)) {

                            // There are three bands of accuracy against radius. Below it gives
                            // type 3 and writes this place's id into the cached place's address.
                            // From the radius up to 1.0 gives type 1 plus caching. At 1.0 or more
                            // it gives type 1 only. With radius 0.3 and accuracy 0.5, the middle
                            // band runs.
                            if (accuracy < threshold) {
                                state.resultType = 3;

                                Place cache = CacheStore.getInstance(c).loadPlace();
                                if (cache != null) {
                                    try {
                                        cache.setAddress(Long.toString(p.alnozoId));
                                        CacheStore.getInstance(c).savePlace(cache);
                                    } catch (Exception e) { /* ignore */ }
                                }
                            } else if (accuracy >= threshold && accuracy < 1.0F) {
                                state.resultType = 1;

                                // State 0 is raised to 2 and the state is read again, so a state
                                // that was already 2 also reaches the cache step.
                                if (status == 0) {
                                    PlaceState.setState(c, 2);
                                }

                                if (PlaceState.getState(c) == 2) {
                                    // p takes the nearest cached place's coordinates, accuracy and
                                    // radius when one is found. It is then saved and its address
                                    // is stored under the key read above, so the next call sees a
                                    // stored id.
                                    Place cache = CacheStore.getInstance(c).findNearestPlace(p.getLatitude(), p.getLongitude(), p.getAccuracy(), p.getRadius());
                                    if (cache != null) {
                                        p.setAccuracy(cache.getAccuracy());
                                        p.setLatitude(cache.getLatitude());
                                        p.setLongitude(cache.getLongitude());
                                        p.setRadius(cache.getRadius());
                                    }
                                    CacheStore.savePlace(p);
                                    CacheStore.putString(c, "46", p.address, true);
                                }
                            } else {
                                state.resultType = 1;
                            }
                        }
                    } else if (placeId != null && !placeId.isEmpty() && placeId.equals(p.getAddress())) {
                        PlaceState.setState(c, 5);
                    } else {
                        PlaceState.setState(c, 0);
                        PlaceUpdater.handlePlace(c, PlaceEngine.getCurrentPlace(c));
                        CacheStore.getInstance(c).clearLocationCache();
                        CacheStore.putString(c, "46", null, true);
                    }
                } else if (network == ConnectivityManager.TYPE_WIFI) {
                    // On Wi-Fi, a previous valid place with a positive time is handed to
                    // handlePlace when its time differs from p's or p is marked moved.
                    if (oldPlace != null && oldPlace.time > 0 && oldPlace.isValid() && (oldPlace.time != p.time || p.isMoved())) {
                        if (network == ConnectivityManager.TYPE_MOBILE) {
                            PlaceState.setState(c, 0);
                        }
                        PlaceUpdater.handlePlace(c, oldPlace);
                    }

                    // The Wi-Fi result type is 1 when accuracy exceeds the radius and 3 otherwise.
                    // p and the scan data are uploaded on every Wi-Fi path.
                    if (accuracy > threshold) {
                        state.resultType = 1;
                    } else {
                        state.resultType = 3;
                    }
                    PlaceUploader.upload(c, p, state.scanData);
                }
            }
        } else {
            // With no place, offline or location off stores an empty place. A non-mobile network
            // handles the current place again and uploads the scans without a place. Mobile in
            // state 4 resets as above, and any other mobile case only publishes.
            if (PlaceEngine.isOffline(c) || !LocationUtils.isLocationEnabled(c)) {
                p = Place.empty();
                PlaceUpdater.updateCurrentPlace(c, p);
            } else if (ConfigHelper.getNetworkType(c) != ConnectivityManager.TYPE_MOBILE) {
                p = PlaceEngine.getCurrentPlace(c);
                if (p != null) {
                    PlaceUpdater.handlePlace(c, p);
                }
                PlaceUploader.upload(c, null, state.scanData);
            } else if (PlaceState.getState(c) == 4) {
                PlaceState.setState(c, 0);
                PlaceUpdater.handlePlace(c, PlaceEngine.getCurrentPlace(c));
                CacheStore.getInstance(c).clearLocationCache();
                CacheStore.putString(c, "46", null, true);
            }
        }
        PlaceEngine.publish(state);
    }

    public static void handleCloudResult(Context c, PlaceEngineState state, String kind, String data) {
        if (state == null) {
            state = new PlaceEngineState(c);
        }
        // Each result handled here is marked with code -1 and the raw data as its message. A null
        // state is replaced first so that publish always gets an object.
        state.code = -1;
        state.message = data;

        if ("Not Allowed Client".equals(data)) {
            // count rejections and reset once more than 10 have been seen
            int count = 0;
            CacheStore.getInstance(c);
            try {
                // Read failures, including Errors, leave the count at 0, so the stored count
                // restarts at 1. The count is negative only after int overflow, in which case the
                // key is removed.
                count = CacheStore.preferences.getInt("65", 0);
            } catch (Exception | Error e) { }
            count += 1;
            CacheStore.getInstance(c);
            try {
                if (count >= 0) {
                    CacheStore.editor.putInt("65", count);
                } else {
                    CacheStore.editor.remove("65");
                }
                CacheStore.editor.commit();
            } catch (Exception | Error e) { }
            // Only the eleventh and later rejections reset and publish; earlier ones return
            // without publishing. A stored 10 becomes 11 here and triggers the reset.
            if (count > 10) {
                PlaceEngine.resetRejections(c);
                PlaceEngine.publish(state);
            }
            return;
        }

        if ("searchplace".equals(kind)) {

            if (PlaceEngine.getCachedPlaces(c) != null) {

                ArrayList<wifiScan> candidates = CacheStore.getInstance(c).getList("subway_ap_candidate");
                ArrayList<wifiScan> scans = CacheStore.getList("wifiscans");

                // An empty candidate list is seeded with the latest scans. Otherwise it shrinks to
                // the candidates that equal some scan, so candidates A,B,C and scans B,C,D leave
                // B,C. If none survive, the latest scans replace it when there are any, and
                // otherwise the list is left as it was.
                if (candidates.size() == 0) {
                    CacheStore.putList("subway_ap_candidate", scans);
                } else {
                    // keep only the candidates that were seen again in the latest scan
                    ArrayList<wifiScan> intersect = new ArrayList<>();
                    for (wifiScan scan : candidates) {
                        String id = scan.id;
                        for (int i = 0; i < scans.size(); ++i) {
                            if (scans.get(i).equals(scan)) {
                                intersect.add(scan);
                                break;
                            }
                        }
                    }
                    if (intersect.size() > 0) {
                        candidates.size();
                        CacheStore.putList("subway_ap_candidate", intersect);
                    } else if (scans.size() > 0) {
                        CacheStore.putList("subway_ap_candidate", scans);
                    }
                }
            }
        } else if (!"searchplace_gps".equals(kind) && kind.startsWith("searchplace")) {
            boolean isOffline = PlaceEngine.isOffline(c);
            boolean isLocationOff = !LocationUtils.isLocationEnabled(c);
            if (!isOffline && !isLocationOff) {
                if (ConfigHelper.getNetworkType(c) == ConnectivityManager.TYPE_MOBILE) {
                    if (PlaceState.getState(c) == 4) {
                        PlaceState.setState(c, 0);
                        PlaceUpdater.handlePlace(c, PlaceEngine.getCurrentPlace(c));
                        CacheStore.getInstance(c).clearLocationCache();
                        CacheStore.putString(c, "46", null, true);
                    }
                } else {
                    Place lastPlace = PlaceEngine.getCurrentPlace(c);
                    if (lastPlace != null) {
                        PlaceUpdater.handlePlace(c, lastPlace);
                    }
                    PlaceUploader.upload(c, null, state.scanData);
                }
            } else {
                PlaceUpdater.updateCurrentPlace(c, Place.empty());
            }
        }
        PlaceEngine.publish(state);
    }

    public static void sendSearchPlaceEvent(Context c, String kind, String msg) {
        // kind must not be null. Kinds outside the searchplace family publish nothing.
        if (kind.startsWith("searchplace")) {
            PlaceEngineState state = new PlaceEngineState(c);
            int net = ConfigHelper.getNetworkType(c);
            state.networkState = net == ConnectivityManager.TYPE_MOBILE ? 2 : net == ConnectivityManager.TYPE_WIFI ? 3 : 1;
            state.code = -4;
            state.message = msg;
            PlaceEngine.publish(state);
        }
    }
}
