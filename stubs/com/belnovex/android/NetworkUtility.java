/*
 * Stand-in for the Belnovex push SDK, outside code that cannot be had here: a small working
 * replacement that keeps its state on the device (app key and secret, device registration, tags,
 * identity, push switches, received pushes) and answers through NetworkUtility.ObjectListener.
 */
package com.belnovex.android;

import org.json.JSONObject;

public final class NetworkUtility {
    private NetworkUtility() {
    }

    public interface ObjectListener {
        void onError(String code, String message);

        /** res is the status code, params its message, obj the data of a read (or null). */
        void onComplete(String res, String params, JSONObject obj);
    }
}
