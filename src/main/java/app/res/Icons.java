/*
 * Exposes the resource id of the notification small icon for the engine's notifications.
 */
package app.res;

import com.lge.lgemembership.R;

public final class Icons {
    public static final int notificationIcon = R.drawable.placeengine_notification;
}
