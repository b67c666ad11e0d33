/*
 * Base of every place-cloud request. Gson writes its type, the stored anid, the package name and
 * the creation time, plus extra once it is set.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import storage.CacheStore;

/** The fields every request to the place cloud carries; type names the request. */
public class CloudRequest {
    @SerializedName("type")
    private final String type;

    @SerializedName("anid")
    private final String anid;

    @SerializedName("package")
    private final String packageName;

    /**
     * Fixed in epoch milliseconds when the object is built, so a request sent later still carries
     * its build time.
     */
    @SerializedName("time")
    private final long time = System.currentTimeMillis();

    @SerializedName("extra")
    private String extra;

    public CloudRequest(Context c, String kind) {
        type = kind;
        // Null until an anid has been saved. Gson then leaves the key out of the JSON.
        anid = CacheStore.getString(c, "anid", null);
        packageName = c.getPackageName();
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
