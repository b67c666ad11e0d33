/*
 * Stand-in for the app store's install-referrer service, which cannot be had here: it reports the
 * referrer that a run or a test gives it (setReferrer, or -Dinstall.referrer).
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
