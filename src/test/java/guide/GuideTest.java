/*
 * Robolectric tests of the place-engine permission guide. GuideStartingActivity is opened in
 * engine-request mode with a reset Engine, and each test clicks buttons in its guide dialog and
 * follows the dialogs, permission requests, settings screens and finishing that result. Every
 * click is followed by idling the main looper, so posted dialog and click work has run before the
 * assertions.
 */
package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.alnozo.placeengine.Engine;
import com.alnozo.placeengine.service.ForegroundService;
import com.lge.lgemembership.R;
import com.plengi.app.GuideDialogActivity;
import com.plengi.app.GuideStartingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private GuideStartingActivity activity;

    @Before
    public void setUp() {
        // Engine keeps static state, so it is reset before each activity is built. setup() takes
        // the activity through its start-up, so its guide dialog is already showing.
        Engine.reset();
        Intent intent = new Intent().putExtra("mode", GuideStartingActivity.MODE_ENGINE_REQUEST);
        activity = Robolectric.buildActivity(GuideStartingActivity.class, intent).setup().get();
    }

    /**
     * Clicks a view inside the activity's guide dialog and runs what the click posted.
     */
    private void click(int id) {
        activity.dialog.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void backgroundLocationGuideAsksForThePermission() {
        assertTrue(activity.dialog.isShowing());
        click(R.id.placeengine_background_location);
        AlertDialog guide = activity.permissionDialog;
        assertTrue(guide.isShowing());
        // The positive button of the background-location guide requests the permission with
        // request code 1001; the negative button only closes the guide.
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        guide.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(guide.isShowing());

        // denied twice: the settings message instead of a request
        activity.requestCount = 2;
        click(R.id.placeengine_background_location);
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String message = activity.getString(R.string.placeengine_denied_message);
        AlertDialog denied = (AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString()))
                .findFirst().get();
        // Confirming it finishes the guide and opens this app's details page in system settings.
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void grantedPermissionClosesTheGuide() {
        // The foreground service is marked running and created, so the grant can update its
        // notification; the asserted notification id is read from that service.
        ForegroundService.isRunning = true;
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // With background location granted, the permission check records granted, finishes the
        // activity and posts the service's foreground notification.
        new PermissionCheckRunnable(activity).run();
        idle();
        assertTrue(activity.granted);
        assertTrue(activity.isFinishing());
        assertEquals(141224, shadowOf(service).getLastForegroundNotificationId());

        // Once the permission is granted, the background-location button only shows the
        // already-granted toast.
        click(R.id.placeengine_background_location);
        assertEquals(activity.getString(R.string.placeengine_already_granted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtons() {
        // The app-settings button opens a second alert; cancelling it leaves the main guide
        // showing.
        click(R.id.placeengine_app_settings);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(activity.dialog, message);
        message.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(message.isShowing());
        assertTrue(activity.dialog.isShowing());

        // The notification-settings button starts two activities, popped here in order: the
        // notification guide dialog first, then the system settings page of the channel
        // plengi_request_bla. The guide activity then finishes.
        click(R.id.placeengine_notification_settings);
        assertEquals(GuideDialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("plengi_request_bla", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertTrue(activity.isFinishing());

        // The notification guide is built on its own; its OK button dismisses the dialog and
        // finishes the activity.
        GuideDialogActivity notificationGuide = Robolectric.buildActivity(GuideDialogActivity.class).setup().get();
        notificationGuide.dialog.findViewById(R.id.placeengine_guide_ok).performClick();
        idle();
        assertFalse(notificationGuide.dialog.isShowing());
        assertTrue(notificationGuide.isFinishing());
    }
}
