/*
 * Cancels notification ID 141224 through the application context stored on ForegroundService, so
 * that context must already be set.
 */
package app.notify;

import com.alnozo.placeengine.service.ForegroundService;

import androidx.core.app.NotificationManagerCompat;

public final class StopNotificationTask implements Runnable {

  public StopNotificationTask() {}

  @Override
  public final void run() {
    NotificationManagerCompat.from(ForegroundService.appContext).cancel(141224);
  }
}
