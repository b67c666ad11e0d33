/*
 * Cancels the notification with ID 141224 using the application context stored statically on
 * ForegroundService, so the task needs no context of its own.
 */
package app.notify;

import android.content.Context;

import com.alnozo.placeengine.service.ForegroundService;

import androidx.core.app.NotificationManagerCompat;

public final class ClearNotificationTask implements Runnable {
  public ClearNotificationTask() {

  }

  @Override
  public final void run() {

    Context context = ForegroundService.appContext;
    NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
    notifier.cancel(141224);

  }

}
