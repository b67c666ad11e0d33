package com.alnozo.placeengine.cloud;

import hm.HttpCall;
import hm.HttpCallback;
import hm.HttpResponse;

/**
 * A callback that ignores the result of a request.
 */
public final class NoOpCallback implements HttpCallback {

    /**
     * The request type is accepted but not kept.
     */
    public NoOpCallback(String requestType) {
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse resp) {
        resp.isSuccessful();
    }

    @Override
    public void onFailure(HttpCall call, Throwable t) {
    }
}
