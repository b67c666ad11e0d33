package com.alnozo.placeengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.SystemClock;

import com.alnozo.placeengine.cloud.CloudSender;
import com.alnozo.placeengine.cloud.ResponseMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ads.AdScheduler;
import scheduler.AlarmScheduler;
import config.ConfigHelper;
import scan.FootprintSender;
import app.location.LocationResultHandler;
import app.location.LocationUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.common.GoogleApiAvailability;
import storage.CacheStore;

public abstract class PlaceUpdater
{
    /**
     * Read against SystemClock.elapsedRealtime() in isIntervalElapsed, so it must hold a value
     * from that clock, not wall-clock time.
     */
    public static long lastRunTime;

    /**
     * Closes out the stored place before wiping the caches, because handlePlace needs the place
     * and its footprint intact.
     */
    public static void update(Context context)
    {
        PlaceEngineState.Place place = PlaceEngine.getCurrentPlace(context);
        if (place != null)
            handlePlace(context, place);

        CacheStore.getInstance(context).clearLocationCache();
        FootprintSender.reset(context);
        PlaceUpdater.saveFootprint(context, null);
        int placeEngineType = ConfigHelper.getEngineType(context);
        // Engine type 0 resets the place state to 0. Type 1 resets the upload state and, only if a
        // geofence is held, also drops it with its footprint.
        if (placeEngineType == 0)
        {
            CacheStore.putString(context, "46", null, true);
            PlaceState.setState(context, 0);
        }
        else if (placeEngineType == 1)
        {
            if (CacheStore.getInstance(context).getCurrentGeofence() != null)
            {
                CacheStore.getInstance(context).putCurrentGeofence(null);
                CacheStore.getInstance(context).putList("unknown_place_footprint", null);
                PlaceUploader.setUploadTime(context, 0L);
            }
            PlaceUploader.setUploadState(context, 0);
        }
    }

    public static void saveWifiTime(Context context, long millis)
    {
        CacheStore.putLong(context, "10", millis);
    }

    /** The elapsedRealtime of the last detected move. */
    public static void saveMoveTime(Context context, long elapsedRealtime)
    {
        CacheStore.putLong(context, "move_time", elapsedRealtime);
    }

    /** The scan taken with a GPS search becomes the footprint that the next place takes. */
    public static void updateWithScan(Context context, List<scan.wifiScan> scan)
    {
        CacheStore.getInstance(context).putList("footprint_temp", scan);
    }

    public static void handlePlace(Context context, PlaceEngineState.Place place)
    {
        // A place without a footprint is never reported or notified.
        if (place == null ||
            place.footprint == null)
        {
            return;
        }

        int placeEngineType = ConfigHelper.getEngineType(context);
        if (place.alnozoId > 0)
        {
            if (place.isValid())
            {
                long updatedTimeSeconds = 0;
                // getTime() holds the elapsedRealtime() entry stamp and is replaced with the dwell
                // in seconds. For example, entry at 1,000,000 ms and now 1,600,000 ms gives 600. A
                // zero stamp reports 0, and negative results clamp to 0.
                if (place.getTime() > 0)
                    updatedTimeSeconds = (SystemClock.elapsedRealtime() - place.getTime()) / 1000;
                place.setTime(updatedTimeSeconds < 0 ? 0 : updatedTimeSeconds);

                CloudSender.reportPlace(context, place);

                PlaceEngineState placeEngineState = new PlaceEngineState(context);
                // Engine type 0 maps to 2, type 1 to 3, and any other type to 1. The exit branch
                // uses the same mapping.
                placeEngineState.type = placeEngineType == 0 ? 2
                        : placeEngineType == 1 ? 3
                        : 1;
                placeEngineState.category = 2;
                placeEngineState.place = place;

                ResponseMessage.Advertisement advertisement = place.advertisement;
                if (advertisement != null && "leave".equals(advertisement.getDelay_type()))
                {
                    // A "leave" ad with no delay rides on this notification. A delayed one is only
                    // scheduled.
                    if (advertisement.getDelay() <= 0)
                        placeEngineState.advertisement = place.advertisement;

                    AdScheduler adScheduler = AdScheduler.getInstance(context);
                    boolean showAd = false;
                    int showdCampaignId = place.advertisement.getCampaign_id();

                    List<ResponseMessage.Advertisement> savedAdList = adScheduler.getPendingAds();
                    Iterator<ResponseMessage.Advertisement> iterator = savedAdList.iterator();

                    // Acts on the first saved "leave" ad with the same campaign id. The break
                    // right after removing from savedAdList keeps the iterator from being advanced
                    // on a modified list.
                    while (iterator.hasNext())
                    {
                        ResponseMessage.Advertisement ad = iterator.next();
                        if (ad.getCampaign_id() != showdCampaignId
                                || !"leave".equals(ad.getDelay_type()))
                            continue;

                        showAd = true;

                        long delay = ad.getDelay();
                        if (delay <= 0)
                        {
                            adScheduler.removeAd(ad);
                            savedAdList.remove(ad);
                        }
                        else
                        {
                            ad.setTime(System.currentTimeMillis());
                            // The delay is in minutes, so 5 becomes 300000 ms.
                            adScheduler.scheduleAlarm(ad.getCampaign_id(), delay * 60000);
                        }
                        break;
                    }

                    // The list is rewritten only when a matching ad was found.
                    if (showAd)
                        adScheduler.savePendingAds(savedAdList);

                    // Cleared so that a later report of this place does not carry the ad again.
                    place.advertisement = null;
                }
                PlaceEngine.publish(placeEngineState);
            }
        }
        else
        {
            // A non-positive id marks an exit or an unknown place. It is reported as "unknown"
            // with its dwell in seconds.
            int placeEngineTypeExit = ConfigHelper.getEngineType(context);

            long placeEndSec = 0;
            if (place.getTime() > 0)
                placeEndSec = (SystemClock.elapsedRealtime() - place.getTime()) / 1000;
            if (placeEndSec < 0)
                placeEndSec = 0;

            place.setAlnozoId(0);
            place.setName("unknown");
            place.setTime(placeEndSec);

            place.setBoundary(null);
            // Reported only after a stay of more than 1200 s (20 min), or earlier when it carries
            // extra data.
            if (placeEndSec > 1200)
            {
                CloudSender.reportPlace(context, place);
            }
            else
            {
                if (place.extra != null && !place.extra.isEmpty())
                    CloudSender.reportPlace(context, place);
            }

            CacheStore.getInstance(context).putList("wifi_connection", null);
            String packageName = context.getPackageName();
            // The exit state is broadcast only when the host package name matches this value.
            if (packageName.equals("com.example.rewardapp"))
            {
                PlaceEngineState placeEngineState = new PlaceEngineState(context);
                placeEngineState.type = placeEngineTypeExit == 0 ? 2
                        : placeEngineTypeExit == 1 ? 3
                        : 1;
                placeEngineState.category = 2;
                placeEngineState.place = place;
                PlaceEngine.publish(placeEngineState);
            }

            CacheStore.getInstance(context).putCurrentGeofence(null);
            CacheStore.getInstance(context).putList("unknown_place_footprint", null);
        }

        CacheStore.getInstance(context).clearLocationCache();
    }

    public static void saveFootprint(Context context, List<PlaceEngineState.Place> footprint)
    {
        CacheStore.getInstance(context).putList("footprint", footprint);
    }

    public static boolean isActiveState(int currentState)
    {
        boolean isForeground = false;
        // States 1, 4 and 5 count as active. isIntervalElapsed accepts a wider set.
        if (currentState == 1 ||
            currentState == 5 ||
            currentState == 4)
        {
            isForeground = true;
        }
        return isForeground;
    }

    public static boolean isIntervalElapsed(Context context, int criteria, int criteriaSubType, int currentState)
    {
        boolean isForeground = currentState == 1 || currentState == 2 || currentState == 5
                || currentState == 4 || currentState == 10;

        // Foreground states and criteria 0 with subtype 3 skip the time check entirely.
        if (isForeground ||
            (criteria == 0 && criteriaSubType == 3))
        {
            return true;
        }

        long timePassed = SystemClock.elapsedRealtime() - PlaceUpdater.lastRunTime;
        long collectIntervalMillis;
        if (criteria == 0)
        {
            if (criteriaSubType != 0)
            {
                collectIntervalMillis = 60000;
            }
            else
            {
                // 70% of the configured interval
                collectIntervalMillis = (long) (CacheStore.getInt(context, "40", 120000) * 0.7);
            }
        }
        else if (criteria == 1)
        {
            int interval = CacheStore.getInt(context, "42", 120000);
            if (criteriaSubType == 1)
                interval *= 2;
            collectIntervalMillis = (long) (interval * 0.7);
        }
        else if (criteria == 2 || criteria == 6)
        {
            collectIntervalMillis = 30000;
        }
        else
        {
            collectIntervalMillis = 60000;
        }

        return timePassed > collectIntervalMillis;
    }

    public static boolean isPlaceChanged(PlaceEngineState.Place place0, PlaceEngineState.Place place1)
    {
        boolean changed = false;
        // A null on either side counts as unchanged. Different ids always count as changed.
        if (place0 != null && place1 != null)
        {
            if (place0.alnozoId != place1.alnozoId)
            {
                changed = true;
            }
            else if (place0.alnozoId == 0 && place1.alnozoId == 0)
            {
                String address0 = place0.getAddress();
                String address1 = place1.getAddress();

                // For two unknown places, a missing or both-empty address counts as a change,
                // since the location cannot be matched.
                if (address0 == null ||
                        address1 == null)
                {
                    changed = true;
                }
                else if (address0.isEmpty() &&
                        address1.isEmpty())
                {
                    changed = true;
                }
                else if (address0.equals(address1) == false)
                {
                    changed = true;
                }
            }
        }

        return changed;
    }

    public static void scheduleUpload(Context context)
    {
        boolean wifiOnlyUpload = ConfigHelper.isWifiOnlyUpload(context);
        if (wifiOnlyUpload)
        {
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            // Wi-Fi-only uploads run between 05:00 and 21:59. Outside that window a retry is armed
            // once and the method returns.
            boolean scheduleRetry = hourOfDay < 5 || hourOfDay > 21;
            if (scheduleRetry)
            {
                CacheStore.getInstance(context);
                long retryTime = 0;
                try
                {
                    retryTime = CacheStore.preferences.getLong("72", 0);
                }
                catch (Error e) {}
                catch (Exception e) {}
                // A positive stored timestamp means a retry is already pending, so it is not
                // rescheduled.
                if (retryTime <= 0)
                {
                    retryTime = System.currentTimeMillis();
                    CacheStore.getInstance(context).putFootprintNextRetryTimestamp(retryTime);
                    AlarmScheduler.scheduleRetry(context);
                    new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(retryTime));
                }
                return;
            }
            else
            {
                CacheStore.getInstance(context);
                long retryTime = 0;
                try
                {
                    retryTime = CacheStore.preferences.getLong("72", 0);
                }
                catch (Error e) {}
                catch (Exception e) {}
                // Inside the window, or when uploads are not Wi-Fi-only, any pending retry is
                // cleared and its alarm cancelled.
                if (retryTime <= 0)
                    return;
            }
        }
        else
        {
            CacheStore.getInstance(context);
            long retryTime = 0;
            try
            {
                retryTime = CacheStore.preferences.getLong("72", 0);
            }
            catch (Error e) {}
            catch (Exception e) {}
            if (retryTime <= 0)
                return;
        }

        CacheStore.getInstance(context).putFootprintNextRetryTimestamp(0);
        AlarmScheduler.cancelRetry(context);
    }

    public static void updateCurrentPlace(final Context context, PlaceEngineState.Place currentPlace)
    {
        PlaceEngineState.Place storedPlace = CacheStore.getInstance(context).getCurrentPlace();

        boolean placeChanged = PlaceUpdater.isPlaceChanged(storedPlace, currentPlace);

        if (placeChanged)
        {
            PlaceUpdater.saveWifiTime(context, 0);
            // The new place starts its dwell clock now. The old place is then closed out by
            // handlePlace before putCurrentPlace overwrites it at the end.
            currentPlace.setTime(SystemClock.elapsedRealtime());
            PlaceUpdater.handlePlace(context, storedPlace);
        }
        else
        {
            CacheStore.getInstance(context);
            long oldValue = 0;
            try
            {
                oldValue = CacheStore.preferences.getLong("72", 0);
            }
            catch (Error e) {}
            catch (Exception e) {}

            // With no pending retry, the unchanged place takes its time from key "10", the value
            // saveWifiTime writes. A failed read leaves 0.
            if (oldValue <= 0)
            {
                long wifiTime = 0;
                try
                {
                    Context prefContext = context;
                    if (prefContext == null)
                        prefContext = CacheStore.appContext;
                    if (prefContext != null)
                    {
                        SharedPreferences preferences = prefContext.getSharedPreferences(
                                "lhtibaq5ot47p0xrinly", Context.MODE_PRIVATE);
                        wifiTime = preferences.getLong("10", 0);
                    }
                }
                catch (Error e) {}
                catch (Exception e) {}
                currentPlace.setTime(wifiTime);
            }
        }

        PlaceUpdater.keepFootprint(context);

        CacheStore.getInstance(context).putCurrentPlace(currentPlace);
    }

    /** The temporary footprint becomes the saved one and is then sent with its size. */
    public static void keepFootprint(Context context)
    {
        List<PlaceEngineState.Place> footprint = CacheStore.getInstance(context).getList("footprint_temp");
        PlaceUpdater.saveFootprint(context, footprint);

        if (ConfigHelper.isFootprintDisabled(context) == false)
            FootprintSender.send(context, footprint, footprint.size());
    }

    public static void checkLocationPlace(Context context)
    {
        int placeEngineType = ConfigHelper.getEngineType(context);
        if (placeEngineType == 0)
        {
            int state = PlaceState.getState(context);
            // Only state 2 with an unknown place (id 0) is checked against the location.
            if (state != 2)
                return;

            PlaceEngineState.Place currentPlace = PlaceEngine.getCurrentPlace(context);
            if (currentPlace == null || currentPlace.alnozoId != 0)
                return;

            boolean pending = false;

            LocationCallback callback = new LocationCallback(0, context, currentPlace);
            if (LocationUtils.isLocationEnabled(context) == false)
                return;

            try
            {
                // When the location service is available, the async listener handles the result
                // and this method stops. Otherwise the cached last location is checked
                // synchronously.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0)
                {
                    LocationServices.getFusedLocationProviderClient(context).getLastLocation().addOnSuccessListener(new LocationResultHandler(callback));
                    pending = true;
                }
            }
            catch (Error e) {}
            catch (Exception e) {}

            if (pending)
                return;

            Location location = LocationUtils.getBestLastLocation(context);
            // Nothing happens unless the last location lies inside the current place.
            if (location == null || LocationUtils.shouldUseCachedLocation(callback.place, location) == false)
                return;

            // handle the last known location according to the callback type
            if (callback.type == 0)
            {
                PlaceUpdater.handlePlace(callback.context, callback.place);
                CacheStore.getInstance(callback.context).clearLocationCache();
                CacheStore.putString(callback.context, "46", null, true);
                return;
            }
            // Type 0 returns early and leaves the upload time untouched. Type 1 falls through and
            // resets it.
            if (callback.type != 1)
                return;

            context = callback.context;
            PlaceUpdater.handlePlace(context, callback.place);
        }
        else if (1 == placeEngineType)
        {
            int uploadPolicy = PlaceUploader.getUploadPolicy(context);
            // Engine type 1 resets the upload time only under upload policy 1 or 2.
            if (uploadPolicy == 1 ||
                uploadPolicy == 2)
            {
            }
            else
            {
                return;
            }
        }
        else
        {
            return;
        }

        PlaceUploader.setUploadTime(context, 0L);
    }
}
