package com.alnozo.placeengine.cloud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A callback that ignores the result of a request.
 */
public final class NoOpCallback implements Callback {

    /**
     * The request type is accepted but not kept.
     */
    public NoOpCallback(String requestType) {
    }

    @Override
    public void onResponse(Call call, Response resp) {
        resp.isSuccessful();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
