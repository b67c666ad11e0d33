/*
 * Runnable that invokes refresh on the ForegroundService supplied at construction.
 */
package app.notify;

import com.alnozo.placeengine.service.ForegroundService;

public final class ForegroundServiceTask implements Runnable {
  public final ForegroundService service;

  public ForegroundServiceTask(ForegroundService service) {
    this.service = service;
  }

  @Override
  public final void run() {
    service.refresh();
  }
}
