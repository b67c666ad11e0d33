/*
 * Handles the reply to a config event request. A reply whose status is "fail" passes the server's
 * reason to CloudPlaceHelper.handleCloudResult. Any other status clears the stored failure counter
 * and hands the returned config to CloudClient.saveConfig. Empty bodies, HTTP errors and transport
 * failures lead to no call at all.
 */
package com.alnozo.placeengine.cloud;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.CacheStore;

public final class ConfigEventCallback implements Callback {
    public final CloudClient cloudClient;
    public final ConfigEventRequest request;

    public ConfigEventCallback(CloudClient cloudClient, ConfigEventRequest request) {
        this.cloudClient = cloudClient;
        this.request = request;
    }

    @Override
    public void onResponse(Call call, Response resp) {

        ResponseMessage.ConfigSdkEventRes body = (ResponseMessage.ConfigSdkEventRes) resp.body();
        if (body != null && resp.isSuccessful()) {
            String resultType = body.getStatus();
            // Only the exact string "fail" counts as failure, so a null or any other status, such
            // as "success", takes the config branch.
            if ("fail".equals(resultType)) {
                CloudPlaceHelper.handleCloudResult(CloudClient.context, null, request.getType(), body.getReason());
            } else {
                // reset the stored failure counter
                CacheStore.getInstance(CloudClient.context);
                int failCount = 0;
                // A preferences error leaves the count at 0, which skips the write but still lets
                // the config be saved.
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
                cloudClient.saveConfig(body.getConfig());
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
