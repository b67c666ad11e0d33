/*
 * Checks AnalyticsConnectorImpl end to end against a recording MeasurementSdk. The connector is a
 * singleton, and its data-collection flag follows events published on the EventBus it was built
 * with. Listener registration, events and user properties are filtered by origin and by name
 * before they reach the SDK.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import org.robolectric.RuntimeEnvironment;
import config.AppSettings;
import config.DataCollectionState;
import events.EventBus;
import measurement.MeasurementSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {

  @Test
  public void connectorFollowsSettingsAndValidatesWhatReachesTheSdk() {
    EventBus bus = new EventBus();
    // Clears the static singleton so that this getInstance call builds a fresh connector with
    // these settings and this bus.
    AnalyticsConnectorImpl.instance = null;
    AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(new AppSettings(true, false),
        RuntimeEnvironment.getApplication(), bus);
    // A second call returns the same object, even though its settings and bus differ.
    assertSame(connector, AnalyticsConnectorImpl.getInstance(new AppSettings(false, true),
        RuntimeEnvironment.getApplication(), new EventBus()));
    MeasurementSdk sdk = ((AnalyticsConnectorImpl) connector).measurement;

    // Each DataCollectionState event on the bus sets the SDK flag to the published value.
    bus.publish(new EventBus.Event(new DataCollectionState(true)));
    assertTrue(sdk.dataCollectionEnabled);
    bus.publish(new EventBus.Event(new DataCollectionState(false)));
    assertFalse(sdk.dataCollectionEnabled);

    AnalyticsConnector.AnalyticsListener listener = (code, extras) -> { };
    // Only the first registration for an origin returns a handle; a second "fiam" registration
    // gets null. "fcm" and unknown origins are refused here.
    assertNotNull(connector.registerListener("fiam", listener));
    assertNull(connector.registerListener("fiam", listener));
    assertNotNull(connector.registerListener("clx", listener));
    assertNull(connector.registerListener("fcm", listener));
    assertNull(connector.registerListener("unknown", listener));
    assertSame(listener, sdk.listeners.get("clx"));

    Bundle params = new Bundle();
    params.putString("item", "x");
    // Only this call reaches the SDK. The others use an unknown origin, a name that starts with a
    // digit, "first_open", or a parameter with the "google_" prefix.
    connector.logEvent("fcm", "campaign_open", params);
    connector.logEvent("unknown", "campaign_open", new Bundle());
    connector.logEvent("fcm", "1bad", new Bundle());
    connector.logEvent("fcm", "first_open", new Bundle());
    Bundle badParam = new Bundle();
    badParam.putString("google_x", "y");
    connector.logEvent("fcm", "ok_event", badParam);
    assertEquals(1, sdk.events.size());
    assertEquals("campaign_open", sdk.events.get(0)[1]);
    // The logged bundle gains "_o", set to the origin.
    assertEquals("fcm", ((Bundle) sdk.events.get(0)[2]).getString("_o"));

    connector.setUserProperty("fiam", "tier", "gold");
    // Names with the "firebase_" prefix and unknown origins are dropped, so only the first call is
    // recorded.
    connector.setUserProperty("fiam", "firebase_tier", "gold");
    connector.setUserProperty("other", "tier", "gold");
    assertEquals(1, sdk.userProperties.size());
    assertEquals("gold", sdk.userProperties.get(0)[2]);
  }
}
