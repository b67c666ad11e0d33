/*
 * Runnable that rechecks the background location permission and does nothing while it is missing.
 * Once the permission is granted, it asks a running ForegroundService instance to refresh. When
 * the activity's mode is 200219, it also calls GuideStartingActivity.onPermissionGranted.
 */
package guide;

import android.Manifest;
import android.content.pm.PackageManager;

import com.alnozo.placeengine.service.ForegroundService;
import com.plengi.app.GuideStartingActivity;

public final class PermissionCheckRunnable implements Runnable {
    public final GuideStartingActivity activity;

    public PermissionCheckRunnable(GuideStartingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ForegroundService.isRunning) {
                ForegroundService service = ForegroundService.instance;
                if (service != null) {
                    service.refresh();
                }
            }

            if (activity.mode == 200219) {
                GuideStartingActivity.onPermissionGranted(activity);
            }
        }
    }
}
