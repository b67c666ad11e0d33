/*
 * Handles the reply to a state log request. The body's status and type are read but gate nothing,
 * so a reply reporting failure still has its config saved. A transport failure only reads the
 * request type and the error, and makes no call into other classes.
 */
package com.alnozo.placeengine.cloud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the server's config to CloudClient on any successful HTTP response with a body. HTTP
 * errors are reported with the raw body.
 */
public final class ReportStateCallback implements Callback {
    public final CloudClient cloudClient;
    public final StateLogRequest request;

    public ReportStateCallback(CloudClient cloudClient, StateLogRequest request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(Call call, Response resp) {
        if (resp.isSuccessful()) {
            ResponseMessage.ReportPlaceEngState body = (ResponseMessage.ReportPlaceEngState) resp.body();
            if (body != null) {
                String resultToken = body.getStatus();
                String resultType = body.getType();
                cloudClient.saveConfig(body.getConfig());
            }
        } else {
            // The request type tells the reported event which call failed.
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
