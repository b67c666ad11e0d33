/*
 * Callback contract reporting a status code together with either a PendingIntent or an array of id
 * strings.
 */
package app.location.internal;

import android.app.PendingIntent;
import android.os.IInterface;

public interface GeofenceStatusCallback extends IInterface {
    void onPendingIntentResult(int statusCode, PendingIntent pendingIntent);

    void onRequestResult(int statusCode, String[] ids);

    void onUpdateResult(int statusCode, String[] ids);
}
