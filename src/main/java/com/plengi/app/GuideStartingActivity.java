package com.plengi.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lge.lgemembership.R;

import guide.BackgroundLocationClickListener;
import guide.FinishOnDismissListener;
import guide.GuideActivity;
import guide.NotificationSettingsListener;
import guide.PermissionCheckRunnable;
import guide.ShowMessageClickListener;

/**
 * The background-location guide: a dialog whose buttons ask for the permission, open the
 * notification settings or explain the app settings. Mode 200219 is the engine's own request.
 */
public class GuideStartingActivity extends GuideActivity {
    public static final int MODE_ENGINE_REQUEST = 200219;
    public AlertDialog dialog;
    public AlertDialog permissionDialog;
    public int mode;
    public boolean granted;
    /** Android stops showing the request after it is denied twice. */
    public int requestCount;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideStartingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mode", MODE_ENGINE_REQUEST);
        context.startActivity(intent);
    }

    public static void onPermissionGranted(GuideStartingActivity activity) {
        activity.granted = true;
        if (activity.permissionDialog != null) activity.permissionDialog.dismiss();
        activity.dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", 0);
        granted = checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        dialog = new AlertDialog.Builder(this)
                .setView(R.layout.placeengine_guide_start)
                .setOnDismissListener(new FinishOnDismissListener(this))
                .show();
        dialog.findViewById(R.id.placeengine_background_location).setOnClickListener(new BackgroundLocationClickListener(this));
        dialog.findViewById(R.id.placeengine_notification_settings).setOnClickListener(new NotificationSettingsListener(this));
        dialog.findViewById(R.id.placeengine_app_settings).setOnClickListener(new ShowMessageClickListener(this));
    }

    public boolean canRequestPermission() {
        return requestCount < 2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            requestCount++;
            new PermissionCheckRunnable(this).run();
        }
    }
}
