/*
 * Stand-in for the Belnovex push SDK, outside code that cannot be had here: a small working
 * replacement that keeps its state on the device (app key and secret, device registration, tags,
 * identity, push switches, received pushes) and answers through NetworkUtility.ObjectListener.
 */
package com.belnovex.android;

import android.content.Context;

public final class GCMConstants {
    private GCMConstants() {
    }

    /** The device's push token, or null before the device is registered. */
    public static String getProjectToken(Context context) {
        return BelnoVexManager.getInstance(context).prefs.getString("token", null);
    }
}
