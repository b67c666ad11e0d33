/*
 * Click handler that closes the main dialog and finishes the activity. It then opens the system
 * settings for one notification channel of this app and starts GuideDialogActivity in a new task.
 */
package guide;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.plengi.app.GuideDialogActivity;
import com.plengi.app.GuideStartingActivity;

public final class NotificationSettingsListener implements View.OnClickListener {
    public final GuideStartingActivity activity;

    public NotificationSettingsListener(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() does not end the activity at once, so the startActivity calls below still
        // launch after it.
        activity.dialog.dismiss();
        activity.finish();

        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());

        String channelId;
        if (activity.mode == 200219) {
            channelId = "plengi_request_bla";
        } else {
            channelId = "plengi_default_2";
        }

        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        activity.startActivity(intent);

        final Intent intentRelaunch = new Intent(activity, GuideDialogActivity.class);
        // NO_HISTORY keeps the relaunched activity out of the back stack once the user leaves it,
        // and NEW_TASK starts it in its own task.
        intentRelaunch.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intentRelaunch);
    }
}
