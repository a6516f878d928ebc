/*
 * Receives the state of the consent dialog once the ad SDK reports it has initialized.
 */
package com.bytedance.ttgame.module.ad.api;

public interface AdInitializationListener {
    void onSdkInitialized(int consentDialogState);
}
