/*
 * Runs PeriodicJobTask on a PeriodicJobService with different job ids and checks what each id
 * does: the engine alive check, the progress search, scan control, the broadcast, the footprint
 * retry and due ads. A local cloud server is opened before each test and closed after it. The
 * service's context is set to the reset application, so the task reads and writes the same stores
 * the assertions inspect.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;

import com.alnozo.placeengine.Engine;
import com.alnozo.placeengine.EventReceiver;
import com.alnozo.placeengine.PlaceEngine;
import com.alnozo.placeengine.cloud.CloudClient;
import com.alnozo.placeengine.cloud.ResponseMessage;
import com.alnozo.placeengine.service.PeriodicJobService;
import com.google.gson.Gson;
import com.plengi.app.GuideStartingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.location.PlaceLocationFinder;
import server.PlaceCloudServer;
import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class PeriodicJobTest {
    private Application app;
    private PlaceCloudServer cloud;
    private PeriodicJobService service;

    @Before
    public void setUp() throws Exception {
        app = Engine.reset();
        cloud = Engine.cloud();
        service = Robolectric.buildService(PeriodicJobService.class).create().get();
        service.context = app;
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    /**
     * Wraps the job id and extras in JobParameters with every other argument null, zero or false.
     * After the run, lastJobId must equal the id, which every job path checked here satisfies.
     */
    private void run(int jobId, Bundle extras) {
        new PeriodicJobTask(service, jobId, new JobParameters(null, null, jobId, null, extras, null, 0,
                false, false, false, null, null, null)).run();
        assertEquals(jobId, PeriodicJobService.lastJobId);
    }

    @Test
    public void engineCheckRunsOnlyForAStartedEngineAfterTheSkip() throws Exception {
        // Three runs follow: skip flag set with status 2, then status 1, then status 2. The first
        // must clear the flag. The sleep gives a duplicate request time to arrive, and the count
        // then proves that only one of the three runs sent /alive.
        PeriodicJobService.skipNextCheck = true;
        CacheStore.putInt(app, "engine_status", 2, true);
        run(141224, null);
        assertFalse(PeriodicJobService.skipNextCheck);
        CacheStore.putInt(app, "engine_status", 1, true);
        run(141224, null);
        CacheStore.putInt(app, "engine_status", 2, true);
        run(141224, null);
        Engine.await(() -> cloud.server.received.stream().anyMatch(r -> r.path.equals("/alive")));
        Thread.sleep(200);
        assertEquals(1, cloud.server.received.stream().filter(r -> r.path.equals("/alive")).count());
    }

    @Test
    public void progressJobSearchesAndOpensTheGuide() {
        Bundle extras = new Bundle();
        extras.putInt("engine_progress", 1);
        // With engine_progress 1 the job starts a search with source "searchplace" and launches
        // GuideStartingActivity.
        run(220112, extras);
        assertEquals("searchplace", PlaceLocationFinder.getInstance(app).source);
        assertEquals(GuideStartingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanJobsBroadcastsAndRetries() {
        // Job 20070303 does not start scanning while the engine status is unset. With status 2, a
        // config with scan false keeps scanning off and an empty config turns it on with scanTask
        // 3.
        run(20070303, null);
        assertFalse(PlaceEngine.isScanning());
        CacheStore.putInt(app, "engine_status", 2, true);
        // a config from the cloud turns scanning off; one that leaves it out keeps it on
        CloudClient client = new CloudClient(app);
        client.saveConfig(new Gson().fromJson("{\"scan\":false}", ResponseMessage.Config.class));
        run(20070303, null);
        assertFalse(PlaceEngine.isScanning());
        client.saveConfig(new Gson().fromJson("{}", ResponseMessage.Config.class));
        run(20070303, null);
        assertTrue(PlaceEngine.isScanning());
        assertEquals(3, PlaceEngine.scanTask);

        // Job 221221 sends a broadcast aimed at EventReceiver.
        run(221221, null);
        assertEquals(EventReceiver.class.getName(),
                shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());

        // CacheStore is set up for the app before its static retry-timestamp setter and its static
        // preferences are used.
        CacheStore.getInstance(app);
        // The retry timestamp is set 1,900,000 ms (about 31.7 minutes) in the past. Job 221227
        // then writes a timestamp from the last minute under key "72", schedules itself again and
        // starts a search with source "searchplace_gps".
        CacheStore.putFootprintNextRetryTimestamp(System.currentTimeMillis() - 1_900_000);
        run(221227, null);
        assertTrue(CacheStore.preferences.getLong("72", 0) > System.currentTimeMillis() - 60_000);
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(221227));
        assertEquals("searchplace_gps", PlaceLocationFinder.getInstance(app).source);

        // Id 42, which no other test uses, must still pass the lastJobId check in run.
        run(42, null);
    }

    @Test
    public void adJobShowsTheDueAds() {
        // A pending enter ad with delay 5 and a time ten minutes old is saved. Job 181029 then
        // posts it as notification 190828 titled "Sale" and leaves the pending list empty.
        ads.AdScheduler scheduler = ads.AdScheduler.getInstance(app);
        scheduler.savePendingAds(java.util.Arrays.asList(new com.google.gson.Gson().fromJson(
                "{\"campaign_id\":4,\"delay_type\":\"enter\",\"delay\":5,\"title\":\"Sale\",\"time\":"
                        + (System.currentTimeMillis() - 600_000) + "}",
                com.alnozo.placeengine.cloud.ResponseMessage.Advertisement.class)));
        run(181029, null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Sale", shadowOf(manager).getNotification(190828).extras.getString("android.title"));
        assertTrue(scheduler.getPendingAds().isEmpty());
    }
}
