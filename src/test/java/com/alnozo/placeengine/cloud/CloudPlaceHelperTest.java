/*
 * Tests CloudPlaceHelper and PlaceSearchCallback against the states collected in Engine.published.
 * The checks cover the network and result types set on a found place; a Wi-Fi visit's timing,
 * closure and footprint, using a local place-cloud server; the counting and publishing of refused
 * requests and other errors; and the codes and messages set from search responses and failures.
 */
package com.alnozo.placeengine.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;

import com.alnozo.placeengine.Engine;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.PlaceEngineState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class CloudPlaceHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = Engine.reset();
    }

    /**
     * Wraps a place built by Engine.place (accuracy 1) in a new state for the application.
     */
    private PlaceEngineState found(long id) {
        PlaceEngineState state = new PlaceEngineState(app);
        state.place = Engine.place(id, 37.5, 127.0);
        return state;
    }

    @Test
    public void placeStateCarriesNetworkAndResultType() {
        // On Wi-Fi with full accuracy, the state gets network type 3 and result type 1.
        Engine.network(app, ConnectivityManager.TYPE_WIFI);
        CloudPlaceHelper.updatePlaceState(app, found(3));
        PlaceEngineState wifi = Engine.published.get(0);
        assertEquals(3, wifi.networkState);
        assertEquals(1, wifi.resultType);

        Engine.network(app, ConnectivityManager.TYPE_MOBILE);
        PlaceEngineState weak = found(4);
        // On mobile with accuracy 0.3, the state gets network type 2 and result type 3.
        weak.place.accuracy = 0.3F;
        CloudPlaceHelper.updatePlaceState(app, weak);
        assertEquals(2, weak.networkState);
        assertEquals(3, weak.resultType);

        Engine.network(app, -1);
        PlaceEngineState offline = found(5);
        offline.place.accuracy = 0.3F;
        // With no network and a cache fallback, the network type is 6, and the current place is
        // flagged as moved.
        offline.fallback = "cache";
        CloudPlaceHelper.updatePlaceState(app, offline);
        assertEquals(6, offline.networkState);
        assertEquals(3, offline.resultType);
        assertTrue(PlaceEngine.getCurrentPlace(app).isMoved());
    }

    @Test
    public void aWifiVisitStartsItsClockAndKeepsItsFootprint() throws Exception {
        try (server.PlaceCloudServer cloud = Engine.cloud()) {
            Engine.network(app, ConnectivityManager.TYPE_WIFI);
            java.util.List<scan.wifiScan> scan = java.util.List.of(new scan.wifiScan("00:11:22:33:44:02", "hall-b", -40, 2412));
            // The scan is saved as the temporary footprint; the closure of the visit moves it to
            // the "footprint" list, as the last check shows.
            CacheStore.getInstance(app).putList("footprint_temp", scan);
            CloudPlaceHelper.updatePlaceState(app, found(3));
            assertTrue(PlaceEngine.getCurrentPlace(app).time > 0);
            // The clock advances one minute, so closing place 3 when place 4 arrives records a
            // 60-second stay.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1));
            CloudPlaceHelper.updatePlaceState(app, found(4));
            long start = PlaceEngine.getCurrentPlace(app).time;
            // Reporting place 4 again keeps its start time, and only the one closure (category 2)
            // is published.
            CloudPlaceHelper.updatePlaceState(app, found(4));
            assertTrue(start > 0);
            assertEquals(start, PlaceEngine.getCurrentPlace(app).time);
            PlaceEngineState[] closures = Engine.published.stream().filter(state -> state.category == 2).toArray(PlaceEngineState[]::new);
            assertEquals(1, closures.length);
            assertEquals(60, closures[0].place.time);
            // The leave report is sent asynchronously, so the test waits for the server to receive
            // it before checking the footprint.
            Engine.await(() -> cloud.server.received.stream().anyMatch(r -> r.path.equals("/leaveplace")));
            assertEquals(scan, CacheStore.getList("footprint"));
        }
    }

    @Test
    public void refusalsAreCountedAndPublishedAfterTen() {
        // The first ten "Not Allowed Client" refusals are only counted under key 65; the eleventh
        // publishes code -1 and resets the count to 0.
        for (int i = 0; i < 10; i++) {
            CloudPlaceHelper.handleCloudResult(app, null, "searchplace", "Not Allowed Client");
        }
        assertTrue(Engine.published.isEmpty());
        assertEquals(10, CacheStore.getInt(app, "65", 0));
        CloudPlaceHelper.handleCloudResult(app, null, "searchplace", "Not Allowed Client");
        assertEquals(-1, Engine.published.get(0).code);
        assertEquals(0, CacheStore.getInt(app, "65", -1));

        // Other errors are published at once, with their message.
        CloudPlaceHelper.handleCloudResult(app, null, "alive", "server down");
        assertEquals("server down", Engine.published.get(1).message);
        // An "alive" event is ignored, while a search event carrying "500:error" is published with
        // code -4; so three states in total.
        CloudPlaceHelper.sendSearchPlaceEvent(app, "alive", "ignored");
        CloudPlaceHelper.sendSearchPlaceEvent(app, "searchplace_gps", "500:error");
        assertEquals(-4, Engine.published.get(2).code);
        assertEquals(3, Engine.published.size());
    }

    @Test
    public void searchAnswerCodes() {
        PlaceEngineState state = new PlaceEngineState(app);
        PlaceSearchCallback callback = new PlaceSearchCallback(state);
        ResponseMessage.SearchPlaceRes success = new com.google.gson.Gson().fromJson(
                "{\"status\":\"success\",\"place\":{\"alnozoId\":9}}", ResponseMessage.SearchPlaceRes.class);
        // A success status sets code 0 and takes the returned place, and a fail status sets code
        // -1 with the reason as message.
        callback.onResponse(null, Response.success(success));
        assertEquals(0, state.code);
        assertEquals(9, state.place.alnozoId);
        callback.onResponse(null, Response.success(new com.google.gson.Gson().fromJson(
                "{\"status\":\"fail\",\"reason\":\"no place\"}", ResponseMessage.SearchPlaceRes.class)));
        assertEquals(-1, state.code);
        assertEquals("no place", state.message);
        // An HTTP error sets code -4, and the message joins the status code with Retrofit's
        // "Response.error()" text.
        callback.onResponse(null, Response.error(404, ResponseBody.create("", MediaType.get("text/plain"))));
        assertEquals(-4, state.code);
        assertEquals("404:Response.error()", state.message);
        // A transport failure sets the message "Network Fail".
        callback.onFailure(null, new java.io.IOException());
        assertEquals("Network Fail", state.message);
        // Each of the four answers is published, and none of them sets a current place.
        assertEquals(4, Engine.published.size());
        assertNull(PlaceEngine.getCurrentPlace(app));
    }
}
