/*
 * Process-wide static holder for a running flag, a notification, a label, and integer mode,
 * interval and limit values.
 */
package app.notify;

import android.app.Notification;

public abstract class NotificationState {
  public static boolean running = false;
  public static Notification notification = null;
  public static String label = null;
  public static int mode = 0;
  public static int interval = 0;
  public static int limit = 0;
}
