/*
 * Runs the place engine's cloud flow under Robolectric and checks three results: the requests the
 * local server received, the states in Engine.published, and the values CacheStore kept. The tests
 * enter through different points: a simulated location fix, a Wi-Fi scan, a cached fix, an IP
 * lookup, state reports and direct CloudSender.requestPlace calls. setUp prepares the engine, the
 * Wi-Fi network and registration, and tearDown closes the server. The work finishes
 * asynchronously, so each test waits with Engine.await on a published count or a request count
 * before it asserts.
 */
package com.alnozo.placeengine.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alnozo.placeengine.Engine;
import com.alnozo.placeengine.GeoLocation;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.location.CloudSync;
import app.location.LocationUtils;
import app.location.PlaceLocationFinder;
import app.tracking.StateReporter;
import server.PlaceCloudServer;
import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class PlaceCloudTest {
    /**
     * The Application returned by Engine.reset; every test passes it to the engine, cache and
     * shadow calls.
     */
    private Application app;
    /**
     * The server from Engine.cloud, whose received list is what received() counts; failedSearches
     * swaps its base URL or closes it to force failures.
     */
    private PlaceCloudServer cloud;

    /**
     * Order matters: reset first, then take the server, put the network on Wi-Fi and register, so
     * each test starts from a fresh engine on a connected network.
     */
    @Before
    public void setUp() throws Exception {
        app = Engine.reset();
        cloud = Engine.cloud();
        Engine.network(app, ConnectivityManager.TYPE_WIFI);
        Engine.register(app);
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    /**
     * Counts every request so far whose path equals the given one exactly, such as "/searchplace".
     * The count runs over the whole test, so later checks compare running totals, not per-step
     * counts.
     */
    private int received(String path) {
        return (int) cloud.server.received.stream().filter(r -> r.path.equals(path)).count();
    }


    @Test
    public void placeSearchFindsTheNearestPlace() throws Exception {
        // Fine-location permission is granted before the fix is simulated, so the single fix at
        // 37.4980, 127.0277 leads to exactly one /searchplace.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUtils.reportProgress(app, null, 1, null);
        LocationUtils.reportProgress(app, null, 1, null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Engine.fix(37.4980, 127.0277));
        Engine.await(() -> !Engine.published.isEmpty());
        assertEquals(1, received("/searchplace"));
        PlaceEngineState state = Engine.published.get(0);
        assertEquals(0, state.code);
        assertEquals(1001, state.place.alnozoId);
        // The cached text "37.498" is the fix latitude 37.4980 written as a double.
        assertEquals("37.498", CacheStore.getString(app, "73", null));
        assertTrue(CacheStore.preferences.getLong("57", 0) > 0);
        assertEquals(1001, CacheStore.loadPlace().alnozoId);
    }

    @Test
    public void wifiScanFindsItsPlace() throws Exception {
        // A single strong access point (level -40) with no fix passed in; the answer, place 1002,
        // differs from the 1001 that the coordinate search gets.
        ScanResult ap = new ScanResult();
        ap.BSSID = "00:11:22:33:44:02";
        ap.SSID = "hall-b";
        ap.level = -40;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));
        CloudSender.requestPlace(app, "searchplace", null, null, null);
        Engine.await(() -> !Engine.published.isEmpty());
        assertEquals(1002, Engine.published.get(0).place.alnozoId);
    }

    @Test
    public void stationModeKeepsTheAnsweredStations() throws Exception {
        // With cfg_station set to 1, a search keeps the station codes the server returned, in its
        // order.
        CacheStore.putInt(app, "cfg_station", 1, true);
        CloudSender.requestPlace(app, "searchplace", null, Engine.fix(37.4980, 127.0277), null);
        Engine.await(() -> !Engine.published.isEmpty());
        assertEquals(java.util.List.of("GN-222", "CH-132"), scheduler.StationCache.clientCodes);
    }

    @Test
    public void aPlaceIsHandedOverOnce() throws Exception {
        // The stored place 1002 is dated 600,000 ms (ten minutes) back. A search at another point
        // then gives one /leaveplace and two published states. Repeating the search publishes a
        // third state but must not send a second leave; the 200 ms sleep lets any late leave
        // request arrive before the count.
        PlaceEngineState.Place previous = Engine.place(1002, 37.5663, 126.9779);
        previous.time = android.os.SystemClock.elapsedRealtime() - 600_000;
        // getInstance(app) comes before the static CacheStore calls here and in the later tests
        // that use them directly.
        CacheStore.getInstance(app);
        CacheStore.putCurrentPlace(previous);
        CloudSender.requestPlace(app, "searchplace", null, Engine.fix(37.4980, 127.0277), null);
        Engine.await(() -> received("/leaveplace") == 1 && Engine.published.size() == 2);
        CloudSender.requestPlace(app, "searchplace", null, Engine.fix(37.4980, 127.0277), null);
        Engine.await(() -> Engine.published.size() == 3);
        Thread.sleep(200);
        assertEquals(1, received("/leaveplace"));
    }

    @Test
    public void searchWithoutPermissionDeliversTheCachedBalancedFix() throws Exception {
        // A cached fix marked "balanced"; loadCachedLocation(1) publishes from it without a live
        // fix and finds place 1002.
        GeoLocation balanced = new GeoLocation(Engine.fix(37.5663, 126.9779));
        balanced.setType("balanced");
        CacheStore.getInstance(app);
        CacheStore.saveLastLocation(balanced);
        PlaceLocationFinder finder = PlaceLocationFinder.getInstance(app);
        finder.loadCachedLocation(1);
        Engine.await(() -> !Engine.published.isEmpty());
        assertEquals(1002, Engine.published.get(0).place.alnozoId);

        // code 0, no permission: the cache is dropped and the search goes without a fix
        finder.loadCachedLocation(0);
        // The removal is checked at once, with no wait, while the second search is awaited
        // afterwards.
        assertNull(CacheStore.preferences.getString("139", null));
        Engine.await(() -> received("/searchplace") == 2);
    }

    @Test
    public void gpsAndLeaveSearchesReportOnlyAMove() throws Exception {
        // Seeds the cached point at 37.4979, 127.0276. Then three deliveries arrive: a gps search
        // at 37.4990, a leave at 37.4982 and a gps search at 37.5100. Together they reach the
        // server as a single /searchplace.
        CacheStore.putString(app, "73", "37.4979", true);
        CacheStore.putString(app, "74", "127.0276", true);
        PlaceLocationFinder finder = PlaceLocationFinder.getInstance(app);
        finder.source = "searchplace_gps";
        finder.deliverLocation(Engine.fix(37.4990, 127.0276));
        finder.source = "leave_ar";
        finder.deliverLocation(Engine.fix(37.4982, 127.0276));
        finder.source = "searchplace_gps";
        finder.deliverLocation(Engine.fix(37.5100, 127.0276));
        Engine.await(() -> received("/searchplace") == 1);

        // With place 1001 current at the cached point, a leave_ar fix sends one /leaveplace and no
        // further search.
        PlaceEngineState.Place current = Engine.place(1001, 37.4979, 127.0276);
        CacheStore.putCurrentPlace(current);
        finder.source = "leave_ar";
        finder.deliverLocation(Engine.fix(37.4990, 127.0276));
        Engine.await(() -> received("/leaveplace") == 1);
        assertEquals(1, received("/searchplace"));
    }

    @Test
    public void ipSearch() throws Exception {
        assertEquals(0, CloudSync.getInstance(app).requestPlaceByIp());
        Engine.await(() -> !Engine.published.isEmpty());
        assertEquals("127.0.0.1", Engine.published.get(0).publicIp);
        assertEquals("127.0.0.1", CacheStore.getLastIp());
        // the same address again keeps the visit's first time
        long firstTime = PlaceEngine.getCurrentPlace(app).time;
        // Advances the main looper a minute, so an unchanged time shows that a repeated address
        // keeps the first visit time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        CloudSync.getInstance(app).requestPlaceByIp();
        Engine.await(() -> Engine.published.size() == 2);
        assertEquals(firstTime, PlaceEngine.getCurrentPlace(app).time);
        Engine.published.clear();

        // A VPN transport on the active network makes the call publish "VPN activated" straight
        // away; the assertion needs no await.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities vpn = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(android.net.NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        CloudSync.getInstance(app).requestPlaceByIp();
        assertEquals("VPN activated", Engine.published.get(0).message);

        // On a mobile network the call publishes status 6 with "wifi is not connected".
        Engine.network(app, ConnectivityManager.TYPE_MOBILE);
        CloudSync.getInstance(app).requestPlaceByIp();
        assertEquals("wifi is not connected", Engine.published.get(1).message);
        assertEquals(6, Engine.published.get(1).status);

        CacheStore.getInstance(app);
        // With the boolean "62" set false, requestPlaceByIp refuses and returns -1.
        CacheStore.editor.putBoolean("62", false).commit();
        assertEquals(-1, CloudSync.getInstance(app).requestPlaceByIp());
    }

    @Test
    public void reportsReachTheCloud() throws Exception {
        // Five state changes (0, 1, 0, 1, 3) must yield three /statelog requests, and the config
        // id must end at 7.
        StateReporter reporter = StateReporter.getInstance(app);
        reporter.updateState(0);
        reporter.updateState(1);
        reporter.updateState(0);
        reporter.updateState(1);
        reporter.updateState(3);
        Engine.await(() -> received("/statelog") == 3 && PlaceEngine.getConfigId(app) == 7);

        // Sets "65" to 4; the config event request must bring it back to 0.
        CacheStore.putInt(app, "65", 4, true);
        new CloudClient(app).send(new ConfigEventRequest(app, "config_sdk_event"), null);
        Engine.await(() -> CacheStore.getInt(app, "65", -1) == 0);
        new CloudClient(app).send(new HeartbeatRequest(app, "alive"), null);
        new CloudClient(app).send(new CampaignResult(app, "campaign_result"), null);
        Engine.await(() -> received("/alive") == 1 && received("/campaignresult") == 1);
    }

    @Test
    public void failedSearches() throws Exception {
        // The base URL points at a path the server doesn't serve. The 404 publishes code -4 with
        // status and body in the message, clears the current place and "73", and leaves "96"
        // unset.
        System.setProperty("placecloud.base.url", cloud.url() + "missing/");
        CacheStore.getInstance(app);
        CacheStore.putCurrentPlace(Engine.place(3, 37.5, 127.0));
        CacheStore.putString(app, "73", "37.5", true);
        CloudSender.requestPlace(app, "searchplace", null, null, null);
        Engine.await(() -> CacheStore.getString(app, "73", null) == null && !Engine.published.isEmpty());
        assertNull(PlaceEngine.getCurrentPlace(app));
        assertEquals(-4, Engine.published.get(0).code);
        assertEquals("404:{\"reason\":\"no such endpoint\"}", Engine.published.get(0).message);
        assertNull(CacheStore.getString(app, "96", null));
        // A second server answers every request with 400. That sets "96", and remove(1) takes its
        // state out, so one state is left.
        try (server.LocalServer refusing = new server.LocalServer(false, r -> new server.LocalServer.Answer(400, "Location Acquisition Fail"))) {
            System.setProperty("placecloud.base.url", refusing.url());
            CloudSender.requestPlace(app, "searchplace", null, null, null);
            Engine.await(() -> CacheStore.getString(app, "96", null) != null);
        }
        assertEquals("400:Location Acquisition Fail", Engine.published.remove(1).message);

        // With the server closed, the next search publishes "Network Fail" as the second state.
        cloud.close();
        CloudSender.requestPlace(app, "searchplace", null, null, null);
        Engine.await(() -> Engine.published.size() == 2);
        assertEquals("Network Fail", Engine.published.get(1).message);

        // other kinds wait 15 s for one retry, which an answer or cancelAll stops
        CloudSender.requestPlace(app, "searchplace_check", null, null, null);
        // Exactly one retry task is queued. cancelAll shuts the executor down, so no third state
        // is published.
        Engine.await(() -> TaskScheduler.instance != null && TaskScheduler.instance.executor.getQueue().size() == 1);
        TaskScheduler.instance.cancelAll();
        assertTrue(TaskScheduler.instance.executor.isShutdown());
        assertEquals(2, Engine.published.size());
    }
}
