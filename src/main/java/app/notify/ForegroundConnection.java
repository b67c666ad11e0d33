/*
 * Stores the bound ForegroundService in static fields when the binding connects, and clears the
 * bound flag on disconnect.
 */
package app.notify;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alnozo.placeengine.service.ForegroundService;
import com.alnozo.placeengine.service.ServiceBinder;

public final class ForegroundConnection implements ServiceConnection {
  public ForegroundConnection() {

  }

  @Override
  public final void onServiceConnected(ComponentName component, IBinder binder) {

    // If the binder is not a ServiceBinder, the cast throws and is swallowed, leaving boundService
    // and isBound unchanged.
    try {
      ForegroundService.boundService = ((ServiceBinder) binder).service;
      ForegroundService.isBound = true;
    } catch (Exception e) {
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName component) {
    ForegroundService.isBound = false;
  }
}
