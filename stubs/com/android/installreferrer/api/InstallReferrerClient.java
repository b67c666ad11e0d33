/*
 * Stand-in for the app store's install-referrer service, which cannot be had here: it reports the
 * referrer that a run or a test gives it (setReferrer, or -Dinstall.referrer).
 */
package com.android.installreferrer.api;

import android.content.Context;

public final class InstallReferrerClient {
    private static volatile String referrer = System.getProperty("install.referrer");
    private static volatile long installBeginSeconds = System.currentTimeMillis() / 1000;
    private boolean connected;

    private InstallReferrerClient() {
    }

    /** The referrer the store reports from now on; null makes the service unavailable. */
    public static void setReferrer(String value) {
        referrer = value;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Answers the listener at once: OK with a referrer, SERVICE_UNAVAILABLE without. */
    public void startConnection(InstallReferrerStateListener listener) {
        connected = referrer != null;
        listener.onInstallReferrerSetupFinished(
                connected ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Not connected");
        }
        return new ReferrerDetails(referrer, installBeginSeconds, installBeginSeconds);
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int OK = 0;

        private InstallReferrerResponse() {
        }
    }
}
