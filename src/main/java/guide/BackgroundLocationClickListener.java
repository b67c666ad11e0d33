/*
 * Click handler that either confirms that background location is already granted or shows the
 * permission guide dialog. The dialog uses the engine's custom layout when one is set. Its OK
 * button is wired to RequestPermissionListener and its Cancel button to DismissDialogListener, and
 * the dialog is stored on the activity.
 */
package guide;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.alnozo.placeengine.PlaceEngine;
import com.plengi.app.GuideStartingActivity;
import app.res.LayoutRes;
import app.res.StringRes;

public final class BackgroundLocationClickListener implements View.OnClickListener {
    public final GuideStartingActivity activity;

    public BackgroundLocationClickListener(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity.getApplicationContext(), StringRes.alreadyGranted, Toast.LENGTH_LONG).show();
            activity.dialog.dismiss();
        } else {
            int customGuideLayout = PlaceEngine.getCustomLayout();
            // A layout id of 0 means no custom layout was set, so the built-in layout is used.
            if (customGuideLayout == 0) {
                customGuideLayout = LayoutRes.layout;
            }

            // the dialog is built once and reused on later clicks
            if (activity.permissionDialog == null) {
                activity.permissionDialog = new AlertDialog.Builder(activity)
                        .setView(customGuideLayout)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, new DismissDialogListener(activity))
                        .show();
                // getButton only returns the button after show(). Setting its listener directly,
                // rather than through setPositiveButton, keeps the dialog from closing on its own
                // when OK is tapped.
                activity.permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new RequestPermissionListener(activity));
            } else {
                activity.permissionDialog.show();
            }
        }
    }
}
