/*
 * Manages the app's notification channels and the notification it returns for display. Channels
 * are created with low importance, with lights, vibration, badge and sound off and the lock screen
 * set to secret; deleteObsoleteChannels removes those matched by isObsoleteChannel.
 * getNotification returns ongoingNotification when it is set, and otherwise builds
 * defaultNotification once on "plengi_default_2". deleteDefaultChannel cancels notification
 * 141224, deletes that channel and clears the cache, so the next call rebuilds it. Texts and the
 * icon come from CacheStore keys, with string resources as fallbacks.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.plengi.app.GuideStartingActivity;

import java.util.List;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.res.Icons;
import app.res.StringRes;

import storage.CacheStore;

import config.ConfigHelper;

public abstract class NotificationHelper {
  public static Notification ongoingNotification = null;
  public static Notification defaultNotification = null;

  public static void deleteObsoleteChannels(Context context) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm == null) return;
    // Any exception or error while listing or deleting is swallowed, so channels after a failing
    // one are left in place.
    try {
      List<NotificationChannel> channels = nm.getNotificationChannels();
      for (NotificationChannel ch : channels) {
        if (isObsoleteChannel(context, ch)) {
          nm.deleteNotificationChannel(ch.getId());
        }
      }
    } catch (Exception | Error e) {
    }
  }

  public static void createChannel(Context context, String channelId) {
    String channelName;
    // Only the default channel's name can be overridden, by CacheStore key "86".
    if (channelId.equals("plengi_default_2")) {
      channelName = CacheStore.getString(context, "86", context.getString(StringRes.defaultChannelName));
    } else if (channelId.equals("plengi_request_bla")) {
      channelName = context.getString(StringRes.requestChannelName);
    } else {
      channelName = context.getString(0);
    }

    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
    channel.setDescription(CacheStore.getString(context, "87", null));
    channel.enableLights(false);
    channel.enableVibration(false);
    channel.setShowBadge(false);
    channel.setSound(null, null);
    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.createNotificationChannel(channel);
  }

  /**
   * A channel is obsolete when it is the old "default" channel with its cached name and
   * description, or the "ads" channel named "alerts" with no description. Any channel with ID
   * "plengi_ongoing" or "plengi_default" is also obsolete.
   */
  public static boolean isObsoleteChannel(Context context, NotificationChannel channel) {
    if (equalsNullable(channel.getId(), "default")
      && equalsNullable(channel.getName(), CacheStore.getString(context, "70", "default"))
      && equalsNullable(channel.getDescription(), CacheStore.getString(context, "71", null)))
      {
        return true;
      }
    if (equalsNullable(channel.getId(), "ads")
      && equalsNullable(channel.getName(), "alerts")
      && equalsNullable(channel.getDescription(), null))
      {
        return true;
      }
    if (channel.getId().equals("plengi_ongoing")) return true;
    if (channel.getId().equals("plengi_default")) return true;
    return false;
  }

  /**
   * Null-aware comparison: two nulls match and exactly one null does not. Otherwise the result
   * comes from actual.equals.
   */
  public static boolean equalsNullable(CharSequence actual, String expected) {
    if (actual == null && expected == null) return true;
    if (actual == null || expected == null) return false;
    return actual.equals(expected);
  }

  public static Notification getNotification(Context context) {
    int icon;
    String title;
    String text;

    if (ongoingNotification != null) {
      // A preset ongoing notification without a tap action gets one that opens
      // GuideStartingActivity. It is patched in place once and then reused.
      if (ongoingNotification.contentIntent == null) {
        Intent intent = new Intent(context, GuideStartingActivity.class);
        intent.setFlags(1342177280);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, ConfigHelper.getPendingIntentFlags(0));
        ongoingNotification.contentIntent = pending;
      }
      return ongoingNotification;
    }

    // Built only while the cache is empty, and reused until deleteDefaultChannel clears it.
    if (defaultNotification == null) {
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "plengi_default_2");
      icon = CacheStore.getInt(context, "98", 0);
      // A stored icon of 0, which is also the fallback when key "98" is absent, selects the
      // bundled notification icon.
      if (icon == 0) icon = Icons.notificationIcon;

      builder = builder.setSmallIcon(icon);
      title = CacheStore.getString(context, "99", context.getString(StringRes.notificationTitle));
      builder = builder.setContentTitle(title);
      text = CacheStore.getString(context, "100", context.getString(StringRes.notificationText));
      builder = builder.setContentText(text);
      builder = builder.setShowWhen(false);
      builder = builder.setPriority(-1);
      builder = builder.setAutoCancel(true);

      Intent intent = new Intent(context, GuideStartingActivity.class);
      intent.setFlags(1342177280);
      PendingIntent pending = PendingIntent.getActivity(context, 0, intent, ConfigHelper.getPendingIntentFlags(0));
      builder.setContentIntent(pending);

      defaultNotification = builder.build();
    }

    return defaultNotification;
  }

  /**
   * Errors are swallowed; if cancel or delete throws, defaultNotification keeps its cached value.
   */
  public static void deleteDefaultChannel(Context context) {
    try {
      NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
      notifier.cancel(141224);
      NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      nm.deleteNotificationChannel("plengi_default_2");
      defaultNotification = null;
    } catch (Exception | Error e) {
    }
  }
}
