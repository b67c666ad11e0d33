package app.location.internal;

import com.google.android.gms.common.api.Api;

/** The location API's client key. */
public final class m_2 {
    public static final Api.ClientKey k = new Api.ClientKey();

    private m_2() {
    }
}
