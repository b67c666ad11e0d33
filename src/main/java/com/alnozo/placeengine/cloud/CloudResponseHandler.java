package com.alnozo.placeengine.cloud;

import java.util.Objects;

/**
 * Overrides both RetryingCallback hooks. Success does nothing and failure changes no state.
 */
public final class CloudResponseHandler extends RetryingCallback {

    @Override
    public final void onSuccess(hm.b_2 call, hm.t_2 response) {
    }

    @Override
    public final void onFailure(hm.b_2 call, Throwable t) {
        t.getMessage();
        Objects.toString(call.f().j());
    }
}
