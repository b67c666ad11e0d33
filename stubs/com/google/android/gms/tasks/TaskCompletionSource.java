/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.tasks;

/** Completes its task once, with a result or an exception. */
public final class TaskCompletionSource {
    private final Task<Object> task = new Task<>();

    public Task<Object> getTask() {
        return task;
    }

    public void setResult(Object result) {
        task.setResult(result);
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }
}
