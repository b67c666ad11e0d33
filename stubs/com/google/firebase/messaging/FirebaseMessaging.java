/*
 * Stand-in for Firebase Cloud Messaging, a server-backed service that cannot be had here: it
 * keeps the device token in memory. A test may set failure to make the next call fail.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token = UUID.randomUUID().toString();
    /** When set, the next call fails with it. */
    public Exception failure;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> deleteToken() {
        Task<Void> task = new Task<>();
        if (failure != null) {
            task.setException(failure);
            failure = null;
        } else {
            token = null;
            task.setResult(null);
        }
        return task;
    }
}
