/*
 * Gathers the engine's string resource ids as constants, so other packages read them through one
 * class instead of the app's R.
 */
package app.res;

import com.lge.lgemembership.R;

/** The place engine's strings. */
public final class StringRes {
    /**
     * Names of the two notification channels, default and request.
     */
    public static final int defaultChannelName = R.string.placeengine_default_channel;
    public static final int requestChannelName = R.string.placeengine_request_channel;
    public static final int notificationTitle = R.string.placeengine_notification_title;
    public static final int notificationText = R.string.placeengine_notification_text;
    /**
     * Texts for the permission flow: already granted, denied, and the settings prompt with its
     * button.
     */
    public static final int alreadyGranted = R.string.placeengine_already_granted;
    public static final int deniedMessage = R.string.placeengine_denied_message;
    public static final int settingsMessage = R.string.placeengine_settings_message;
    public static final int settingsButton = R.string.placeengine_settings_button;
}
