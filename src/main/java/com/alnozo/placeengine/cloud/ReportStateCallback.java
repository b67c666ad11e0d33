package com.alnozo.placeengine.cloud;

import hm.HttpCall;
import hm.HttpCallback;
import hm.HttpResponse;

/**
 * Sends the server's config to CloudClient on any successful HTTP response. HTTP errors are
 * reported with the raw body.
 */
public final class ReportStateCallback implements HttpCallback {
    public final CloudClient cloudClient;
    public final StateLogRequest request;

    public ReportStateCallback(CloudClient cloudClient, StateLogRequest request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse resp) {
        if (resp.isSuccessful()) {
            ResponseMessage.ReportPlaceEngState body = (ResponseMessage.ReportPlaceEngState) resp.getBody();
            String resultToken = body.getStatus();
            String resultType = body.getType();
            // The config is saved regardless of the status field.
            cloudClient.saveConfig(body.getConfig());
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
