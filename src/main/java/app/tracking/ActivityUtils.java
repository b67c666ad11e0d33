/*
 * Static helpers for the activity-recognition code. They build the broadcast PendingIntent aimed
 * at EventReceiver, build transition requests, map activity types to movement levels, and check
 * the recognition permission.
 */
package app.tracking;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.ActivityTransition;
import com.alnozo.placeengine.EventReceiver;

import config.ConfigHelper;

public abstract class ActivityUtils {

    public static PendingIntent createPendingIntent(Context context, String action) {
        Intent broadCastIntent = new Intent(action);
        broadCastIntent.setPackage(context.getPackageName());
        broadCastIntent.setClass(context, EventReceiver.class);

        // A fixed request code and an explicit component mean that calls with the same action
        // yield matching PendingIntents. This lets removal match the registration.
        return PendingIntent.getBroadcast(context, 12241019, broadCastIntent, ConfigHelper.getPendingIntentFlags(0));
    }

    public static ActivityTransition
    buildDetectionRequest(int type, int interval) {
        // Builds an activity transition for the given activity type.
        return new ActivityTransition.Builder()
                .setActivityType(type) // activity type
                .setActivityTransition(interval) // transition type
                .build();
    }

    // Maps an activity type to a movement level (-1 for any other value).
    public static int convertState(int state) {
        // applyActivity compares these levels: a higher level for the previous state than for the
        // new one, such as 0 (4) before 8 (2), triggers a task-8 request.
        if (state == 3) {
            return 0;
        }
        if (state == 2 || state == 4 || state == 7) {
            return 1;
        }
        if (state == 8) {
            return 2;
        }
        if (state == 1) {
            return 3;
        }
        if (state == 0) {
            return 4;
        }
        return -1;
    }

    public static boolean hasActivityPermission(Context context) {
        try {
            // From API 29 the platform permission is checked; older versions check the Play
            // Services permission. Any exception counts as not granted.
            int permCheck = ContextCompat.checkSelfPermission(context, Build.VERSION.SDK_INT >= 29 ?
                    "android.permission.ACTIVITY_RECOGNITION" :
                    "com.google.android.gms.permission.ACTIVITY_RECOGNITION");
            if (permCheck == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception | Error e) {
            // treated as not granted
        }
        return false;
    }
}
