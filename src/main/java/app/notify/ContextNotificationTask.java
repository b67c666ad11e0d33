/*
 * Cancels the notification with ID 190828 using the context captured at construction, which stays
 * referenced as long as the task does.
 */
package app.notify;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class ContextNotificationTask implements Runnable {
  public final Context context;

  public ContextNotificationTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    NotificationManagerCompat notifier = NotificationManagerCompat.from(context);
    notifier.cancel(190828);
  }
}
