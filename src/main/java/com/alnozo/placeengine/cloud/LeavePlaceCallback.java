package com.alnozo.placeengine.cloud;

import hm.HttpCall;
import hm.HttpCallback;
import hm.HttpResponse;

/**
 * Successful bodies are read but not acted on. Only HTTP errors are reported, with the raw body.
 */
public final class LeavePlaceCallback implements HttpCallback {
    public final CloudClient cloudClient;
    public final PlaceResponse request;

    public LeavePlaceCallback(CloudClient cloudClient, PlaceResponse request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse resp) {
        if (resp.isSuccessful()) {
            ResponseMessage.BaseResMessage body = (ResponseMessage.LeavePlaceRes) resp.getBody();
            String resultToken = body.getStatus();
            String resultType = body.getType();
            String reason = body.getReason();
        } else {
            CloudEventReporter.sendSearchPlaceEvent(CloudClient.context, request.getType(), resp.getRawBody().toString());
        }
    }

    @Override
    public void onFailure(HttpCall call, Throwable t) {
        request.getType();
        t.getMessage();
        t.getStackTrace();
    }
}
