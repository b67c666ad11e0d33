/*
 * Stand-in for the Flutter engine, a host that cannot be had here: a plain Java replacement that
 * lets the app's Android side run without Dart. It draws nothing.
 */
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

/** The engine of one activity: its messenger, and the plugins attached to it. */
public final class FlutterEngine {
    private final Activity activity;
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public FlutterEngine(Activity activity) {
        this.activity = activity;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    /** Attaches the plugin to this engine and, when it asks for one, to the activity. */
    public void addPlugin(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(
                new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), binaryMessenger));
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(new ActivityPluginBinding(activity));
        }
    }
}
