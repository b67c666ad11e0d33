/*
 * Runs LocationEngine under Robolectric. It checks both update paths: Play Services, and
 * LocationManager when Play Services are missing. It also checks how missing permission or a
 * suspended config stops updates, and how speed between fixes sets the stored mode. The last
 * stored fix is read from CacheStore key "139" as JSON.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alnozo.placeengine.Engine;
import com.alnozo.placeengine.GeoLocation;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class LocationEngineTest {
    private Application app;
    private LocationManager manager;

    @Before
    public void setUp() {
        // Each test starts from the application returned by Engine.reset, with fine location
        // granted.
        app = Engine.reset();
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    private GeoLocation stored() {
        // Reads the value that CacheStore.saveLastLocation writes under "139".
        String json = CacheStore.getString(app, "139", null);
        return json == null ? null : new Gson().fromJson(json, GeoLocation.class);
    }

    @Test
    public void updatesGoThroughPlayServicesOrLocationManager() {
        LocationEngine engine = LocationEngine.getInstance(app);
        engine.startUpdates();
        // The state is 2 while updates run and 0 after a full stop.
        assertEquals(2, LocationEngine.getState());
        assertNotNull(engine.fusedCallback);
        shadowOf(manager).simulateLocation(Engine.fix(37.5, 127.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("balanced", stored().getType());

        // stopUpdates(true) keeps the state at 2, and only stopUpdates(false) drops it to 0.
        engine.stopUpdates(true);
        assertEquals(2, LocationEngine.getState());
        engine.stopUpdates(false);
        assertEquals(0, LocationEngine.getState());

        Engine.reset();
        // With Play Services missing, updates go through the LocationManager listener instead of
        // the fused callback.
        GoogleApiAvailability.status = GoogleApiAvailability.SERVICE_MISSING;
        engine = LocationEngine.getInstance(app);
        engine.startUpdates();
        assertEquals(2, LocationEngine.getState());
        assertNotNull(engine.locationListener);
        Location mock = Engine.fix(37.6, 127.0);
        mock.setMock(true);
        engine.locationListener.onLocationChanged(mock);
        // The mock fix at 37.6 is not stored, so the fix from the first part, 37.5, remains.
        assertEquals(37.5, stored().getLatitude(), 0);
        // the fallback state starts a place search
        assertTrue(PlaceLocationFinder.lastRequestTime > 0);

        engine.stopUpdates(false);
        // Once updates stop, new fixes do not reach the store.
        shadowOf(manager).simulateLocation(Engine.fix(37.7, 127.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(37.5, stored().getLatitude(), 0);
    }

    @Test
    public void withoutPermissionOrWhileSuspendedUpdatesStop() {
        // Starting without permission clears the stored fix and leaves the state at 0.
        CacheStore.putString(app, "139", "{}", true);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationEngine.getInstance(app).startUpdates();
        assertNull(CacheStore.getString(app, "139", null));
        assertEquals(0, LocationEngine.getState());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationEngine engine = LocationEngine.getInstance(app);
        engine.startUpdates();
        // Suspension is set after the engine has started, so it takes effect on the next fix. The
        // engine drops its instance, clears the stored fix and leaves job 20070303 pending.
        CacheStore.putInt(app, "cfg_suspended", 1, true);
        shadowOf(manager).simulateLocation(Engine.fix(37.5, 127.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LocationEngine.instance);
        assertNull(CacheStore.getString(app, "139", null));
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(20070303));
    }

    @Test
    public void speedModes() {
        SpeedSampleListener listener = (SpeedSampleListener) LocationEngine.getInstance(app);
        listener.onLocation(app, Engine.fix(37.5, 127.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // The fixes are 0.0063° of latitude apart (about 700 m) and 100 s apart, roughly 7 m/s,
        // which gives mode 3.
        listener.onLocation(app, Engine.fix(37.5063, 127.0));
        assertEquals(3, LocationEngine.getStoredMode());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // 0.0001° (about 11 m) in 100 s is roughly 0.11 m/s, which gives mode 0.
        listener.onLocation(app, Engine.fix(37.5064, 127.0));
        assertEquals(0, LocationEngine.getStoredMode());

        LocationEngine.setStoredMode(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        listener.onLocation(app, Engine.fix(37.5065, 127.0));
        // The same slow step from a stored mode of 2 gives mode 1, records "move_time" and stores
        // the fix.
        assertEquals(1, LocationEngine.getStoredMode());
        assertTrue(CacheStore.preferences.getLong("move_time", 0) > 0);
        assertEquals(37.5065, stored().getLatitude(), 0);
    }
}
