package connector;

import analytics.AnalyticsConnector;

import measurement.MeasurementSdk;

/** Hands the analytics export origin's listener to the measurement SDK. */
public final class ClxHandler {
    public ClxHandler(MeasurementSdk sdk, AnalyticsConnector.AnalyticsListener listener) {
        sdk.registerListener("clx", listener);
    }
}
