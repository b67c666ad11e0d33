/*
 * Static helpers that read and write the app's default shared preferences, with each call holding
 * the class lock. Missing keys read as 0 for integers and as an empty string for strings, and
 * putInt writes to storage with commit before it returns.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefHelper {
    public static synchronized int getInt(Context context, String key) {
        int i;
        synchronized (PrefHelper.class) {
            // A key stored as another type makes getInt throw ClassCastException.
            i = PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
        }
        return i;
    }

    public static synchronized String getString(Context context, String key) {
        String string;
        synchronized (PrefHelper.class) {
            string = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        }
        return string;
    }

    public static synchronized void putInt(Context context, String key, int value) {
        synchronized (PrefHelper.class) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }
}
