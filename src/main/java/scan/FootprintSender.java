package scan;

import android.content.Context;

import java.util.List;

import storage.CacheStore;

/** Keeps the footprint of the place being visited, with its access-point count under "76". */
public abstract class FootprintSender {
    public static void send(Context context, List<?> footprint, int count) {
        CacheStore.getInstance(context).putList("unknown_place_footprint", footprint);
        CacheStore.putInt(context, "76", count, true);
    }

    public static void reset(Context context) {
        send(context, null, 0);
    }
}
