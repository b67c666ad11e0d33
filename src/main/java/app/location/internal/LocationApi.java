package app.location.internal;

import com.google.android.gms.common.api.Api;

/** The location API's client key. */
public final class LocationApi {
    public static final Api.ClientKey CLIENT_KEY = new Api.ClientKey();

    private LocationApi() {
    }
}
