/*
 * Declares a connector that forwards events and user properties, each tagged with an origin
 * string, to an analytics backend, and lets a caller attach a listener that receives the events
 * for one origin.
 */
package analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface AnalyticsConnector {

  /**
   * Receives the events forwarded for a registered origin.
   */
  public interface AnalyticsListener {
    void onEvent(
        int originEventCode,
        Bundle extras);
  }

  /**
   * @see AnalyticsListener
   */
  public interface ListenerRegistration {
  }

  /**
   * @see AnalyticsListener
   */
  AnalyticsConnector.ListenerRegistration registerListener(
      @NonNull String abEventId,
      @NonNull AnalyticsConnector.AnalyticsListener listener);

  void logEvent(
      @NonNull String abEventId,
      @NonNull String analyticsEventId,
      Bundle extras);

  void setUserProperty(@NonNull String abEventId, @NonNull String propertyName,
      @NonNull Object value);

}
