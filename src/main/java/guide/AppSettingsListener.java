/*
 * Dialog button handler that closes both the clicked dialog and the activity's main dialog,
 * finishes the activity, and opens the system app-details settings screen for this package.
 */
package guide;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.plengi.app.GuideStartingActivity;

public final class AppSettingsListener implements DialogInterface.OnClickListener {
    public final GuideStartingActivity activity;

    public AppSettingsListener(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialog.dismiss();
        activity.finish();

        // The data URI has the form package:<package name>, which selects this app's own details
        // page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
