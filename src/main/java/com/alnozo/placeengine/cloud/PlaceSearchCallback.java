/*
 * Writes the outcome of a place search into the PlaceEngineState given at construction, then
 * publishes that same object through PlaceEngine.publish on every path. The code field tells
 * outcomes apart: 0 for a "success" status, -1 for any other status together with the server's
 * reason, -4 for a non-2xx HTTP reply and -3 for a transport failure.
 */
package com.alnozo.placeengine.cloud;

import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response of a place search request and publishes the result.
 */
public final class PlaceSearchCallback implements Callback {
    public final PlaceEngineState engineState;

    public PlaceSearchCallback(PlaceEngineState engineState) {
        this.engineState = engineState;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            ResponseMessage.SearchPlaceRes body = (ResponseMessage.SearchPlaceRes) response.body();

            if ("success".equals(body.getStatus())) {
                engineState.code = 0;
                engineState.place = body.getPlace();
                engineState.area = body.getArea();
                engineState.district = body.getDistrict();
                engineState.complex = body.getComplex();
                engineState.nearbys = body.getNearbys();
                engineState.geoFence = body.getGeoFence();
            } else {
                // Place, area and the other result fields are not cleared here, so after a failure
                // they keep whatever an earlier success left in the shared state.
                engineState.code = -1;
                engineState.message = body.getReason();
            }
        } else {
            engineState.code = -4;
            // For example, a 503 reply with message "Service Unavailable" gives "503:Service
            // Unavailable".
            engineState.message = response.code() + ":" + response.message();
        }
        PlaceEngine.publish(engineState);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        engineState.code = -3;
        engineState.message = "Network Fail";
        PlaceEngine.publish(engineState);
    }
}
