/*
 * OK-button handler for the permission guide dialog. If the activity already records the
 * permission as granted, it shows a toast and closes the main dialog. Otherwise it requests the
 * location permissions with request code 1001, or, when canRequestPermission is false, shows a
 * dialog that leads to the app settings page. In both of those cases the guide dialog is shown
 * again at the end.
 */
package guide;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.plengi.app.GuideStartingActivity;
import app.res.StringRes;

import java.util.ArrayList;
import java.util.List;

public final class RequestPermissionListener implements View.OnClickListener {
    public final GuideStartingActivity activity;

    public RequestPermissionListener(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.granted) {
            Toast.makeText(activity, StringRes.alreadyGranted, Toast.LENGTH_LONG).show();
            activity.dialog.dismiss();
            return;
        }

        if (activity.canRequestPermission()) {
            List<String> permissions = new ArrayList<>();
            // The list only gets entries on Android 10 (Q) and later: background location, plus
            // fine location when that is still denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 1001);
        } else {
            int message = StringRes.deniedMessage;
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(StringRes.settingsButton, new AppSettingsListener(activity))
                    .setNegativeButton(android.R.string.cancel, new DismissListener())
                    .show();
        }

        activity.permissionDialog.show();
    }
}
