/*
 * Exercises the notification helpers and the engine's foreground service under Robolectric.
 * Covered are channel creation and cleanup, the cached notification the service shows, tasks that
 * cancel posted notifications, and ad notifications reached through a local cloud server from
 * Engine.cloud(). Every test starts from Engine.reset(), whose application supplies the
 * notification manager whose shadow the assertions read.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.alnozo.placeengine.Engine;
import com.alnozo.placeengine.PlaceEngineState;
import com.alnozo.placeengine.PlaceUpdater;
import com.alnozo.placeengine.cloud.CloudSender;
import com.alnozo.placeengine.cloud.ResponseMessage;
import com.alnozo.placeengine.service.ForegroundService;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ads.AdScheduler;
import app.location.PlaceLocationFinder;
import server.PlaceCloudServer;
import storage.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        app = Engine.reset();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates the default channel and posts the helper's notification under the given id, so each
     * cancel task below has something to remove.
     */
    private void post(int id) {
        NotificationHelper.createChannel(app, "plengi_default_2");
        manager.notify(id, NotificationHelper.getNotification(app));
    }

    @Test
    public void foregroundServiceShowsTheEngineNotification() {
        // The start command is given engine_progress 1. The location finder's source afterwards
        // being "searchplace" shows that starting the service began a place search.
        Intent start = new Intent(app, ForegroundService.class).putExtra("engine_progress", 1);
        ForegroundService service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1).get();
        assertTrue(ForegroundService.isRunning(app));
        assertSame(NotificationHelper.getNotification(app), shadowOf(service).getLastForegroundNotification());
        assertEquals("searchplace", PlaceLocationFinder.getInstance(app).source);

        // The connection stores the bound service in static fields. ServiceJobTask, built from
        // ForegroundService.owner, then leaves the service in the foreground under id 141224.
        new ForegroundConnection().onServiceConnected(null, service.onBind(start));
        assertSame(service, ForegroundService.boundService);
        assertTrue(ForegroundService.isBound);
        new ServiceJobTask(ForegroundService.owner).run();
        assertEquals(141224, shadowOf(service).getLastForegroundNotificationId());

        // Each cancel task is checked against a freshly posted notification: the stop and clear
        // tasks remove id 141224, and the context task removes id 190828.
        post(141224);
        new StopNotificationTask().run();
        assertNull(shadowOf(manager).getNotification(141224));
        post(141224);
        new ClearNotificationTask().run();
        assertNull(shadowOf(manager).getNotification(141224));
        post(190828);
        new ContextNotificationTask(app).run();
        assertNull(shadowOf(manager).getNotification(190828));
    }

    @Test
    public void channels() {
        // The text stored under key "86" becomes the default channel's name, while the request
        // channel gets the fixed name "Place requests".
        CacheStore.putString(app, "86", "Stored name", true);
        NotificationHelper.createChannel(app, "plengi_default_2");
        NotificationHelper.createChannel(app, "plengi_request_bla");
        assertEquals("Stored name", manager.getNotificationChannel("plengi_default_2").getName());
        assertEquals("Place requests", manager.getNotificationChannel("plengi_request_bla").getName());

        // Of the three extra channels, obsolete cleanup removes "plengi_ongoing" and "ads" but
        // keeps "default" and the current default channel.
        manager.createNotificationChannel(new NotificationChannel("plengi_ongoing", "x", NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("ads", "alerts", NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel("default", "custom", NotificationManager.IMPORTANCE_LOW));
        NotificationHelper.deleteObsoleteChannels(app);
        assertNull(manager.getNotificationChannel("plengi_ongoing"));
        assertNull(manager.getNotificationChannel("ads"));
        assertNotNull(manager.getNotificationChannel("default"));
        assertNotNull(manager.getNotificationChannel("plengi_default_2"));

        // Deleting the default channel also clears the cached default notification.
        NotificationHelper.deleteDefaultChannel(app);
        assertNull(manager.getNotificationChannel("plengi_default_2"));
        assertNull(NotificationHelper.defaultNotification);
    }

    @Test
    public void notificationIsBuiltOnceFromTheStoredTexts() {
        // The title comes from key "99" and the text is fixed. Storing another title later leaves
        // the result unchanged, because the first built notification is returned again.
        CacheStore.putString(app, "99", "Stored title", true);
        Notification built = NotificationHelper.getNotification(app);
        assertEquals("Stored title", built.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Place detection is running.", built.extras.getString(Notification.EXTRA_TEXT));
        CacheStore.putString(app, "99", "Other", true);
        assertSame(built, NotificationHelper.getNotification(app));

        // Even after the ongoing notification field is replaced with a bare Notification, the
        // helper still yields one that carries a content intent.
        NotificationHelper.ongoingNotification = new Notification();
        assertNotNull(NotificationHelper.getNotification(app).contentIntent);
    }

    @Test
    public void adsAreShownNowLaterOrOnLeaving() throws Exception {
        // The try-with-resources closes the cloud server once the requested ad has arrived, so the
        // later leave steps run without it.
        try (PlaceCloudServer cloud = Engine.cloud()) {
            Engine.network(app, ConnectivityManager.TYPE_WIFI);
            Engine.register(app);
            CloudSender.requestPlace(app, "searchplace", scan.ScanInfo.from(Collections.emptyList()),
                    location(37.5663, 126.9779), null);
            // Engine.await polls until both notification 190828 is posted and a place is
            // published. The first published place carries campaign 31 from the server.
            Engine.await(() -> shadowOf(manager).getNotification(190828) != null && !Engine.published.isEmpty());
            assertEquals(31, Engine.published.get(0).advertisement.getCampaign_id());
        }
        // A leave ad with zero delay is saved as pending, then handed in with a place whose time
        // is one minute in the past. The handler posts it titled "Bye", empties the pending list
        // and publishes it as the second entry.
        ResponseMessage.Advertisement leave = new Gson().fromJson(
                "{\"campaign_id\":5,\"alarm\":\"noti\",\"delay_type\":\"leave\",\"delay\":0,\"title\":\"Bye\"}",
                ResponseMessage.Advertisement.class);
        AdScheduler.getInstance(app).savePendingAds(Collections.singletonList(leave));
        PlaceEngineState.Place left = Engine.place(1002, 37.5663, 126.9779);
        left.time = SystemClock.elapsedRealtime() - 60_000;
        left.advertisement = leave;
        PlaceUpdater.handlePlace(app, left);
        assertEquals("Bye", shadowOf(manager).getNotification(190828).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(AdScheduler.getInstance(app).getPendingAds().isEmpty());
        assertEquals(5, Engine.published.get(1).advertisement.getCampaign_id());
    }

    /**
     * Builds a location from the "gps" provider with only latitude and longitude set.
     */
    private static android.location.Location location(double latitude, double longitude) {
        android.location.Location location = new android.location.Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
