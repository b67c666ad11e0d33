/*
 * Stand-in for the analytics measurement SDK, a device and server service that cannot be had
 * here: it records what reaches it and sends nothing.
 */
package measurement;

import analytics.AnalyticsConnector;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MeasurementSdk {
    public volatile boolean dataCollectionEnabled = true;
    /** Each logged event as {origin, name, params}. */
    public final List<Object[]> events = new ArrayList<>();
    /** Each user property as {origin, name, value}. */
    public final List<Object[]> userProperties = new ArrayList<>();
    public final Map<String, AnalyticsConnector.AnalyticsListener> listeners = new ConcurrentHashMap<>();

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public synchronized void logEvent(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }

    public synchronized void setUserProperty(String origin, String name, Object value) {
        userProperties.add(new Object[] {origin, name, value});
    }

    public void registerListener(String origin, AnalyticsConnector.AnalyticsListener listener) {
        listeners.put(origin, listener);
    }
}
