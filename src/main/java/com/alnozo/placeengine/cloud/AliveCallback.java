package com.alnozo.placeengine.cloud;

import hm.HttpCall;
import hm.HttpCallback;
import hm.HttpResponse;

public final class AliveCallback implements HttpCallback {
    public final CloudClient cloudClient;
    public final HeartbeatRequest request;

    public AliveCallback(CloudClient cloudClient, HeartbeatRequest request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse resp) {

        ResponseMessage.BaseResMessage body = (ResponseMessage.AliveRes) resp.getBody();
        // A missing body or HTTP error is reported as "Network Fail". A success does nothing
        // further.
        if (body == null || !resp.isSuccessful()) {
            CloudEventReporter.reportFailure(CloudClient.context, null, request.getType(), "Network Fail");
        } else {
            String resultType = body.getType();
        }
    }

    @Override
    public void onFailure(HttpCall call, Throwable t) {
        request.getType();
        t.getMessage();
        t.getStackTrace();
    }
}
