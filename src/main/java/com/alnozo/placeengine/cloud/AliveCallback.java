/*
 * Handles the reply to a heartbeat request. An empty body, a non-2xx status or a transport failure
 * is passed to CloudPlaceHelper.handleCloudResult with no engine state, the request type and the
 * reason "Network Fail". A 2xx reply with a body leads to no further call.
 */
package com.alnozo.placeengine.cloud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AliveCallback implements Callback {
    public final CloudClient cloudClient;
    public final HeartbeatRequest request;

    public AliveCallback(CloudClient cloudClient, HeartbeatRequest request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(Call call, Response resp) {

        ResponseMessage.BaseResMessage body = (ResponseMessage.AliveRes) resp.body();
        // An empty 2xx reply is treated the same as an HTTP error.
        if (body == null || !resp.isSuccessful()) {
            CloudPlaceHelper.handleCloudResult(CloudClient.context, null, request.getType(), "Network Fail");
        } else {
            String resultType = body.getType();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        request.getType();
        t.getMessage();
        t.getStackTrace();
        // A request that never got a response is a network failure too.
        CloudPlaceHelper.handleCloudResult(CloudClient.context, null, request.getType(), "Network Fail");
    }
}
