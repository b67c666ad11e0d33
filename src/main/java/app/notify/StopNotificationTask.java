package app.notify;

import com.alnozo.placeengine.service.ForegroundService;

import g0.y_2;

/**
 * Reads ForegroundService.appContext when run, so that field must be set by then.
 */
public final class StopNotificationTask implements Runnable {

  public StopNotificationTask() {}

  @Override
  public final void run() {
    y_2.f(ForegroundService.appContext).b(141224);
  }
}
