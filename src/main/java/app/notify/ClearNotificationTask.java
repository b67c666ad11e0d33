package app.notify;

import android.content.Context;

import com.alnozo.placeengine.service.ForegroundService;

import g0.y_2;

/**
 * Does the same as StopNotificationTask; ForegroundService.appContext must be set before this
 * runs.
 */
public final class ClearNotificationTask implements Runnable {
  public ClearNotificationTask() {

  }

  @Override
  public final void run() {

    Context context = ForegroundService.appContext;
    y_2 notifier = y_2.f(context);
    notifier.b(141224);

  }

}
