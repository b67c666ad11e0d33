/*
 * Final Retrofit callback on top of RetryingCallback. onResponse takes no action, and onFailure
 * only reads the throwable's message and the request URL.
 */
package com.alnozo.placeengine.cloud;

import java.util.Objects;

public final class CloudResponseHandler extends RetryingCallback {

    @Override
    public final void onResponse(retrofit2.Call call, retrofit2.Response response) {
    }

    @Override
    public final void onFailure(retrofit2.Call call, Throwable t) {
        t.getMessage();
        Objects.toString(call.request().url());
    }
}
