/*
 * Handles a LeavePlaceRes reply. Only a non-2xx status leads to a call into another class:
 * CloudPlaceHelper.sendSearchPlaceEvent gets the request type and the error body's text. A 2xx
 * reply only has its fields read, and a transport failure only has its message and stack read.
 */
package com.alnozo.placeengine.cloud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LeavePlaceCallback implements Callback {
    public final CloudClient cloudClient;
    public final PlaceResponse request;

    public LeavePlaceCallback(CloudClient cloudClient, PlaceResponse request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(Call call, Response resp) {
        if (resp.isSuccessful()) {
            ResponseMessage.BaseResMessage body = (ResponseMessage.LeavePlaceRes) resp.body();
            if (body != null) {
                String resultToken = body.getStatus();
                String resultType = body.getType();
                String reason = body.getReason();
            }
        } else {
            CloudPlaceHelper.sendSearchPlaceEvent(CloudClient.context, request.getType(), resp.errorBody().toString());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        request.getType();
        t.getMessage();
        t.getStackTrace();
    }
}
