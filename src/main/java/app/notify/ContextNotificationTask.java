package app.notify;

import android.content.Context;

import g0.y_2;

/**
 * Uses id 190828, unlike the 141224 passed by the other notification tasks.
 */
public final class ContextNotificationTask implements Runnable {
  public final Context context;

  public ContextNotificationTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    y_2 notifier = y_2.f(context);
    notifier.b(190828);
  }
}
