/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.tasks;

/** Turns a finished task into a value. */
public interface Continuation {
    Object then(Task task);
}
