/*
 * Handles the result of a last-location lookup for a LocationCallback target. The place is handed
 * on only when shouldUseCachedLocation accepts the fix against the callback's stored place. Type 0
 * then sends the place to PlaceUpdater and clears cached location data; type 1 sends it and asks
 * for an upload with no delay. Null fixes and other types do nothing.
 */
package app.location;

import android.content.Context;
import android.location.Location;

import com.alnozo.placeengine.LocationCallback;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.PlaceUploader;

import storage.CacheStore;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationResultHandler implements OnSuccessListener {
    public final LocationConsumer target;

    public LocationResultHandler(LocationCallback target) {
        this.target = target;
    }

    @Override
    public final void onSuccess(Object obj) {
        Location location = (Location) obj;
        LocationUtils.logLocationDetails(location);
        // The constructor only accepts a LocationCallback, so this cast holds for handlers built
        // through it.
        final LocationCallback callback = (LocationCallback) this.target;
        if (location != null) {
            if (LocationUtils.shouldUseCachedLocation(callback.place, location)) {
                if (callback.type == 0) {
                    PlaceUpdater.handlePlace(callback.context, callback.place);
                    CacheStore.getInstance(callback.context);
                    // The location cache and a cached string are both cleared after the place is
                    // handed over.
                    CacheStore.clearLocationCache();
                    CacheStore.putString(callback.context, "46", null, true);
                } else if (callback.type == 1) {
                    Context context = callback.context;
                    PlaceUpdater.handlePlace(context, callback.place);
                    PlaceUploader.uploadAfter(context, 0L);
                }
            }
        }

    }
}
