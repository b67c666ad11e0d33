/*
 * Stand-in for the Flutter engine, a host that cannot be had here: a plain Java replacement that
 * lets the app's Android side run without Dart. It draws nothing.
 */
package io.flutter.plugin.common;

public interface PluginRegistry {
    /** The older embedding's registration handle. */
    interface Registrar {
        BinaryMessenger messenger();

        android.content.Context context();
    }
}
