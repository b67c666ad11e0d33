/*
 * Stand-in for the analytics measurement service: one per process, holding the SDK and the
 * parameters it was first started with.
 */
package service;

import android.content.Context;
import android.os.Bundle;

import measurement.MeasurementSdk;

public final class MeasurementService {
    private static MeasurementService instance;
    private final MeasurementSdk sdk = new MeasurementSdk();
    public final Bundle params;

    private MeasurementService(Bundle params) {
        this.params = params;
    }

    public static synchronized MeasurementService getInstance(Context context, String origin,
            String appId, String apiKey, Bundle params) {
        if (instance == null) {
            instance = new MeasurementService(params);
            instance.sdk.setDataCollectionEnabled(params.getBoolean("dataCollectionDefaultEnabled", true));
        }
        return instance;
    }

    public MeasurementSdk getSdk() {
        return sdk;
    }
}
