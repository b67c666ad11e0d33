/*
 * Handles the reply to a user registration request built from a ConfigRequest. An empty body or a
 * non-2xx status is reported through CloudPlaceHelper.sendSearchPlaceEvent with the error body's
 * text. Otherwise a "fail" status passes the server's reason to handleCloudResult, and any other
 * status clears the stored failure counter. In both of those cases the returned anid goes to
 * CloudClient.saveAnid. Transport failures cause no call.
 */
package com.alnozo.placeengine.cloud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.CacheStore;

public final class RegisterUserCallback implements Callback {
    public final CloudClient cloudClient;
    public final ConfigRequest request;

    public RegisterUserCallback(CloudClient cloudClient, ConfigRequest request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(Call call, Response resp) {
        ResponseMessage.BaseResMessage body = (ResponseMessage.RegisterUserRes) resp.body();

        if (body == null || !resp.isSuccessful()) {
            CloudPlaceHelper.sendSearchPlaceEvent(CloudClient.context, request.getType(), resp.errorBody().toString());
        } else {
            String ntype = body.getAnid();
            String resultType = body.getStatus();
            // Only the exact string "fail" is a failure, so a null status takes the reset branch.
            if ("fail".equals(resultType)) {
                CloudPlaceHelper.handleCloudResult(CloudClient.context, null, request.getType(), body.getReason());
            } else {
                // reset the stored failure counter
                CacheStore.getInstance(CloudClient.context);
                int failCount = 0;
                try {
                    failCount = CacheStore.preferences.getInt("65", 0);
                } catch (final Exception | Error ignored) {
                }
                if (failCount > 0) {
                    try {
                        CacheStore.editor.putInt("65", 0);
                        CacheStore.editor.commit();
                    } catch (final Exception | Error ignored) {
                    }
                }
            }
            // This sits outside the status check, so the anid is also saved after a "fail" reply.
            cloudClient.saveAnid(body.getAnid());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        request.getType();
        t.getMessage();
        t.getStackTrace();
    }
}
