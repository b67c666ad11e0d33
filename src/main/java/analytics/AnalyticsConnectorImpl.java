/*
 * Wraps a measurement SDK handle in a lazily created, process-wide connector. getInstance builds
 * it once and, for primary settings, also subscribes to data-collection changes. Each instance
 * method runs EventValidator checks on the origin and payload before calling the SDK. Listener
 * handlers are stored per origin, and a second handler for the same origin is refused.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import base.Request;

import config.AppSettings;
import config.DataCollectionState;

import connector.ClxHandler;
import connector.EventValidator;
import connector.FiamHandler;

import events.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementSdk;

import service.MeasurementService;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

  /**
   * Volatile so that the double-checked locking in getInstance hands other threads a fully
   * constructed connector.
   */
  public static volatile AnalyticsConnector instance;

  public final MeasurementSdk measurement;
  /**
   * Maps each origin to its handler object; isListenerRegistered treats a missing key or a null
   * value as unregistered.
   */
  public final Map<String, Object> listeners;

  public AnalyticsConnectorImpl(MeasurementSdk measurement) {
    Request.checkNotNull(measurement);
    this.measurement = measurement;
    this.listeners = new ConcurrentHashMap<>();
  }

  @NonNull
  public static AnalyticsConnector getInstance(@NonNull AppSettings settings, @NonNull Context context, @NonNull EventBus subscriber) {
    Request.checkNotNull(settings);
    Request.checkNotNull(context);
    Request.checkNotNull(subscriber);

    Request.checkNotNull(context.getApplicationContext());

    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        // Second check under the lock, so two threads that both saw null still create only one
        // connector.
        if (instance == null) {
          Bundle params = new Bundle(1);
          if (settings.isPrimary()) {
            // Keep the measurement SDK's data collection flag in sync with the app setting.
            subscriber.subscribe(DataCollectionState.class, it -> it.run(), event -> {
              // Runs directly on the calling thread, because the executor just invokes run; it
              // reads instance under the class lock, so it depends on the singleton already being
              // assigned.
              boolean defaultValue = ((DataCollectionState) event.getPayload()).enabled;
              synchronized (AnalyticsConnectorImpl.class) {
                ((AnalyticsConnectorImpl) Request.checkNotNull(AnalyticsConnectorImpl.instance))
                  .measurement.setDataCollectionEnabled(defaultValue);
              }
            });
            // Only primary settings pass their default collection flag to the service; otherwise
            // the params bundle stays empty.
            params.putBoolean("dataCollectionDefaultEnabled", settings.isDataCollectionDefaultEnabled());
          }
          MeasurementService firebaseApp = MeasurementService.getInstance(context, null, null, null, params);
          MeasurementSdk rawApi = firebaseApp.getSdk();
          instance = new AnalyticsConnectorImpl(rawApi);
        }
      }
    }

    return instance;
  }

  @Override
  @NonNull
  public ListenerRegistration registerListener(@NonNull String origin, @NonNull AnalyticsListener listener) {
    Request.checkNotNull(listener);
    // Only known origins get a listener, and only one per origin.
    if (!EventValidator.isValidOrigin(origin)) {
      // Unknown origins and already registered origins both get null rather than a registration.
      return null;
    }
    if (isListenerRegistered(origin)) {
      return null;
    }
    Object register
      = null;
    MeasurementSdk sdk
      = measurement;
    // Only fiam and clx have handler classes; any other origin leaves register null, so nothing is
    // stored and null is returned.
    if ("fiam".equals(origin)) {
      register = new FiamHandler(sdk, listener);
    } else if ("clx".equals(origin)) {
      register = new ClxHandler(sdk, listener);
    }

    if (register != null) {
      listeners.put(origin, register);
      // The returned registration is an empty marker object and holds no reference to the stored
      // handler.
      return new ListenerRegistration() {};
    } else {
      return null;
    }
  }

  @Override
  public void logEvent(@NonNull String origin, @NonNull String eventParam, @NonNull Bundle bundle) {
    // A null bundle becomes an empty one, so the validators and the SDK never see null.
    if (bundle == null) {
      bundle = new Bundle();
    }
    if (!EventValidator.isValidOrigin(origin)) {
      return;
    }
    if (!EventValidator.isValidEvent(eventParam, bundle)) {
      return;
    }
    if (!EventValidator.isAllowedForOrigin(origin, eventParam, bundle)) {
      return;
    }
    // Runs only after all three checks pass, immediately before the SDK call.
    EventValidator.prepareParams(origin, eventParam, bundle);
    measurement.logEvent(origin, eventParam, bundle);
  }

  @Override
  public void setUserProperty(@NonNull String origin, @NonNull String propertyName, @NonNull Object propertyValue) {
    if (!EventValidator.isValidOrigin(origin)) {
      return;
    }
    if (!EventValidator.isValidUserProperty(origin, propertyName)) {
      return;
    }

    measurement.setUserProperty(origin, propertyName, propertyValue);
  }

  /**
   * @return true if a listener is already registered for the origin
   */
  public final boolean isListenerRegistered(@NonNull String origin) {
    // An empty origin always counts as unregistered, whatever the map holds.
    return !origin.isEmpty() && listeners.containsKey(origin) && listeners.get(origin) != null;
  }

}
