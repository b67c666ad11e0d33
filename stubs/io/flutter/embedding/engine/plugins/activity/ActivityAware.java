/*
 * Stand-in for the Flutter engine, a host that cannot be had here: a plain Java replacement that
 * lets the app's Android side run without Dart. It draws nothing.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
