package connector;

import analytics.AnalyticsConnector;

import measurement.MeasurementSdk;

/** Hands the in-app messaging origin's listener to the measurement SDK. */
public final class FiamHandler {
    public FiamHandler(MeasurementSdk sdk, AnalyticsConnector.AnalyticsListener listener) {
        sdk.registerListener("fiam", listener);
    }
}
