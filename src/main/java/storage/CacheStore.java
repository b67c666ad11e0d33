/*
 * Keeps the engine's numbers, strings, places and lists in one SharedPreferences file, with
 * objects and lists turned into JSON by Gson. Methods that take a Context pass it to getInstance
 * first, which binds the shared static preferences and editor. The context-free methods use
 * whatever was last bound, so a getInstance call has to happen first in the process. Every write
 * goes through the one shared editor, and nearly all of them commit at once; only putInt and
 * putString let the caller choose an asynchronous apply instead.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.alnozo.placeengine.GeoLocation;
import com.alnozo.placeengine.PlaceEngineState.Place;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The place engine's one store: the SharedPreferences file "lhtibaq5ot47p0xrinly" with string
 * keys. getInstance binds the static preferences and editor to the application; the other
 * members read and write through them.
 */
public final class CacheStore {
    public static final String FILE = "lhtibaq5ot47p0xrinly";
    private static final CacheStore instance = new CacheStore();
    private static final Gson gson = new Gson();

    public static Context appContext;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static CacheStore getInstance(Context context) {
        // When getApplicationContext returns null, the given context is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Rebinding happens only when the context is a different object, so later calls with the
        // same application reuse the same editor and any edits it still holds.
        if (app != appContext) {
            appContext = app;
            preferences = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
        return instance;
    }

    public static void putInt(Context context, String key, int value, boolean commit) {
        getInstance(context);
        editor.putInt(key, value);
        save(commit);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // preferences is static, so reading it through the returned instance gives the field that
        // getInstance has just bound.
        return getInstance(context).preferences.getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getInstance(context);
        // Unlike putInt and putString, this always commits synchronously.
        editor.putLong(key, value).commit();
    }

    /** A null value removes the key. */
    public static void putString(Context context, String key, String value, boolean commit) {
        getInstance(context);
        if (value == null) editor.remove(key);
        else editor.putString(key, value);
        save(commit);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getInstance(context).preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getInstance(context).preferences.getBoolean(key, defaultValue);
    }

    /**
     * commit writes to disk before returning; apply updates memory at once and writes to disk in
     * the background.
     */
    private static void save(boolean commit) {
        if (commit) editor.commit();
        else editor.apply();
    }

    /** A list is kept as its element class and its JSON; a missing list reads as empty. */
    public static void putList(String key, List<?> list) {
        // A null list and an empty list both remove the key, and getList then reads the key back
        // as an empty list.
        if (list == null || list.isEmpty()) {
            editor.remove(key).commit();
            return;
        }
        // The element class comes from the first element only. For example, a list of Place is
        // stored as the binary class name, a newline, and then the JSON array.
        editor.putString(key, list.get(0).getClass().getName() + "\n" + gson.toJson(list)).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getList(String key) {
        String stored = preferences.getString(key, null);
        if (stored == null) return new ArrayList<>();
        // The split is at the first newline, and a class name holds no newline, so everything
        // after it is the JSON.
        int split = stored.indexOf('\n');
        try {
            // Loading the class by name builds an ArrayList<type> token, so Gson creates elements
            // of that class rather than generic maps.
            Class<?> type = Class.forName(stored.substring(0, split));
            return (ArrayList<T>) gson.fromJson(stored.substring(split + 1),
                    TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (ClassNotFoundException e) {
            // A stored class name that cannot be loaded reads as an empty list.
            return new ArrayList<>();
        }
    }

    private static <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A missing key gives null rather than a default object.
        return json == null ? null : gson.fromJson(json, type);
    }

    private static void write(String key, Object value) {
        // A null value removes the key, so a later read returns null.
        if (value == null) editor.remove(key).commit();
        else editor.putString(key, gson.toJson(value)).commit();
    }

    public static Place getCurrentPlace() {
        return read("current_place", Place.class);
    }

    public static void putCurrentPlace(Place place) {
        write("current_place", place);
    }

    public static String getCurrentGeofence() {
        // The value is returned as stored, without going through Gson.
        return preferences.getString("current_geofence", null);
    }

    public static void putCurrentGeofence(String geofence) {
        write("current_geofence", geofence);
    }

    /** The place kept while the engine waits to confirm it, with its cache time under "64". */
    public static void savePlace(Place place) {
        write("cached_place", place);
        // Clearing the place also sets its cache time to 0. Otherwise the time is elapsedRealtime,
        // which counts from boot and includes deep sleep.
        setPlaceCacheTime(place == null ? 0L : SystemClock.elapsedRealtime());
    }

    public static Place loadPlace() {
        return read("cached_place", Place.class);
    }

    public static void setPlaceCacheTime(long elapsedRealtime) {
        editor.putLong("64", elapsedRealtime).commit();
    }

    /** How far from a fix the cached place still counts as the same place, in metres. */
    public static final float NEAR_METRES = 100F;

    /** The cached place when it lies within NEAR_METRES of the position, else null. */
    public static Place findNearestPlace(double latitude, double longitude, float accuracy, float radius) {
        Place cached = loadPlace();
        if (cached == null) return null;
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into distance[0]. With one degree of
        // latitude at about 111 km, a fix 0.0005° north of the cached place (about 56 m) returns
        // it, and one 0.002° away (about 222 m) returns null.
        android.location.Location.distanceBetween(latitude, longitude, cached.latitude, cached.longitude, distance);
        return distance[0] <= NEAR_METRES ? cached : null;
    }

    public static void clearLocationCache() {
        // The place and its cache time are removed together in one commit.
        editor.remove("cached_place").remove("64").commit();
    }

    public static void putFootprintNextRetryTimestamp(long millis) {
        editor.putLong("72", millis).commit();
    }

    public static String getLastIp() {
        return preferences.getString("61", null);
    }

    public static void saveLastLocation(GeoLocation location) {
        write("139", location);
    }
}
