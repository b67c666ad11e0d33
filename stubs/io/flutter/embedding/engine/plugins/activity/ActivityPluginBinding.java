/*
 * Stand-in for the Flutter engine, a host that cannot be had here: a plain Java replacement that
 * lets the app's Android side run without Dart. It draws nothing.
 */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public final class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
