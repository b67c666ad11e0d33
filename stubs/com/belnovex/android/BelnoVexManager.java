/*
 * Stand-in for the Belnovex push SDK, outside code that cannot be had here: a small working
 * replacement that keeps its state on the device (app key and secret, device registration, tags,
 * identity, push switches, received pushes) and answers through NetworkUtility.ObjectListener.
 */
package com.belnovex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BelnoVexManager {
    private static String appKey;
    private static String appSecret;
    private static BelnoVexManager instance;
    private final Context application;
    final SharedPreferences prefs;

    private BelnoVexManager(Context application) {
        this.application = application;
        prefs = application.getSharedPreferences("belnovex", Context.MODE_PRIVATE);
    }

    /** One manager per application. */
    public static synchronized BelnoVexManager getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new BelnoVexManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    public static String getMessageId(Bundle bundle) {
        return bundle.getString("idx");
    }

    public static String getPushMode(Bundle bundle) {
        return bundle.getString("mode");
    }

    /** Null after answering onError when the app is not set up or the device not registered. */
    private SharedPreferences ready(NetworkUtility.ObjectListener listener, boolean needsDevice) {
        if (appKey == null || appSecret == null) {
            listener.onError("401", "app key and secret are not set");
            return null;
        }
        if (needsDevice && !prefs.contains("device")) {
            listener.onError("404", "device is not registered");
            return null;
        }
        return prefs;
    }

    private static void ok(NetworkUtility.ObjectListener listener, JSONObject data) {
        listener.onComplete("200", "OK", data);
    }

    private void change(NetworkUtility.ObjectListener listener, String key, Object value) {
        if (ready(listener, true) != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                editor.putString(key, value.toString());
            }
            editor.apply();
            ok(listener, null);
        }
    }

    public void setDevice(NetworkUtility.ObjectListener listener) {
        if (ready(listener, false) != null) {
            if (!prefs.contains("device")) {
                prefs.edit().putString("device", UUID.randomUUID().toString())
                        .putString("token", UUID.randomUUID().toString()).apply();
            }
            ok(listener, null);
        }
    }

    /** Records a received push; it needs an "idx". */
    public void checkPush(Bundle bundle, NetworkUtility.ObjectListener listener) {
        if (ready(listener, true) == null) {
            return;
        }
        if (getMessageId(bundle) == null) {
            listener.onError("400", "push has no idx");
            return;
        }
        try {
            JSONObject push = new JSONObject();
            for (String key : bundle.keySet()) {
                push.put(key, bundle.getString(key));
            }
            JSONArray pushes = pushes();
            pushes.put(push);
            prefs.edit().putString("pushes", pushes.toString()).apply();
            ok(listener, null);
        } catch (JSONException e) {
            listener.onError("400", e.getMessage());
        }
    }

    private JSONArray pushes() throws JSONException {
        return new JSONArray(prefs.getString("pushes", "[]"));
    }

    private Set<String> tags(String key) {
        return new TreeSet<>(prefs.getStringSet(key, new TreeSet<>()));
    }

    private void read(NetworkUtility.ObjectListener listener, String key, Object value) {
        if (ready(listener, true) != null) {
            try {
                ok(listener, new JSONObject().put(key, value));
            } catch (JSONException e) {
                listener.onError("500", e.getMessage());
            }
        }
    }

    /** Every tag this app has given any device. */
    public void getAllTag(NetworkUtility.ObjectListener listener) {
        read(listener, "tags", new JSONArray(tags("allTags")));
    }

    public void getDeviceTag(NetworkUtility.ObjectListener listener) {
        read(listener, "tags", new JSONArray(tags("tags")));
    }

    public void getAppReport(NetworkUtility.ObjectListener listener) {
        try {
            read(listener, "received", pushes().length());
        } catch (JSONException e) {
            listener.onError("500", e.getMessage());
        }
    }

    public void getDeviceInfo(NetworkUtility.ObjectListener listener) {
        if (ready(listener, true) == null) {
            return;
        }
        try {
            ok(listener, new JSONObject().put("device", prefs.getString("device", null))
                    .put("identity", prefs.getString("identity", null))
                    .put("pushEnable", prefs.getBoolean("pushEnable", true))
                    .put("pushAlive", prefs.getBoolean("pushAlive", true))
                    .put("advertisePushEnable", prefs.getBoolean("advertisePushEnable", false))
                    .put("tags", new JSONArray(tags("tags"))));
        } catch (JSONException e) {
            listener.onError("500", e.getMessage());
        }
    }

    public void getPushContent(String idx, String mode, NetworkUtility.ObjectListener listener) {
        if (ready(listener, true) == null) {
            return;
        }
        try {
            JSONArray pushes = pushes();
            for (int i = 0; i < pushes.length(); i++) {
                JSONObject push = pushes.getJSONObject(i);
                if (push.optString("idx").equals(idx)) {
                    ok(listener, new JSONObject().put("content", push).put("mode", mode));
                    return;
                }
            }
            listener.onError("404", "no push " + idx);
        } catch (JSONException e) {
            listener.onError("500", e.getMessage());
        }
    }

    public void getPushList(NetworkUtility.ObjectListener listener) {
        getPushListPage(1, Integer.MAX_VALUE, listener);
    }

    /** Newest first; page counts from 1. */
    public void getPushListPage(int page, int count, NetworkUtility.ObjectListener listener) {
        if (ready(listener, true) == null) {
            return;
        }
        if (page < 1 || count < 1) {
            listener.onError("400", "page and count start at 1");
            return;
        }
        try {
            JSONArray pushes = pushes();
            JSONArray list = new JSONArray();
            long first = (long) (page - 1) * count;
            for (long i = first; i < pushes.length() && i < first + count; i++) {
                list.put(pushes.get(pushes.length() - 1 - (int) i));
            }
            ok(listener, new JSONObject().put("list", list).put("page", page).put("total", pushes.length()));
        } catch (JSONException e) {
            listener.onError("500", e.getMessage());
        }
    }

    public void setTag(String tag, NetworkUtility.ObjectListener listener) {
        Set<String> all = tags("allTags");
        all.add(tag);
        Set<String> tags = tags("tags");
        tags.add(tag);
        if (ready(listener, true) != null) {
            prefs.edit().putStringSet("allTags", all).apply();
            change(listener, "tags", tags);
        }
    }

    public void removeTag(String tag, NetworkUtility.ObjectListener listener) {
        Set<String> tags = tags("tags");
        tags.remove(tag);
        change(listener, "tags", tags);
    }

    public void removeAllTag(NetworkUtility.ObjectListener listener) {
        change(listener, "tags", null);
    }

    public void setIdentity(String identity, NetworkUtility.ObjectListener listener) {
        change(listener, "identity", identity);
    }

    public void removeIdentity(NetworkUtility.ObjectListener listener) {
        change(listener, "identity", null);
    }

    /** Sets the identity; this device alone then holds it, and receives messages only if asked. */
    public void setUniqueIdentity(String identity, boolean isReceiveMessage, String message,
            NetworkUtility.ObjectListener listener) {
        if (ready(listener, true) != null) {
            prefs.edit().putBoolean("pushEnable", isReceiveMessage).apply();
            change(listener, "identity", identity);
        }
    }

    public void setPushAlive(boolean alive, NetworkUtility.ObjectListener listener) {
        change(listener, "pushAlive", alive);
    }

    public void setPushEnable(boolean enable, NetworkUtility.ObjectListener listener) {
        change(listener, "pushEnable", enable);
    }

    public void setAdvertisePushEnable(boolean enable, NetworkUtility.ObjectListener listener) {
        change(listener, "advertisePushEnable", enable);
    }
}
