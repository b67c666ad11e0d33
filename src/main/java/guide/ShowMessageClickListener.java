/*
 * Click handler that shows a non-cancelable dialog with the settings message. Its settings button
 * runs AppSettingsListener, which closes the dialogs, finishes the activity and opens the app
 * details screen, while Cancel only closes this dialog.
 */
package guide;

import android.app.AlertDialog;
import android.view.View;

import com.plengi.app.GuideStartingActivity;
import app.res.StringRes;

public final class ShowMessageClickListener implements View.OnClickListener {
    public final GuideStartingActivity activity;

    public ShowMessageClickListener(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int message = StringRes.settingsMessage;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(StringRes.settingsButton, new AppSettingsListener(activity))
                .setNegativeButton(android.R.string.cancel, new DismissListener())
                .show();
    }
}
