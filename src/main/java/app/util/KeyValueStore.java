package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** String values kept in the app's private preferences. */
public final class KeyValueStore {
    private static final String FILE = "secure_storage";

    private KeyValueStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Null when nothing is stored under the key. */
    public static String read(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void delete(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
