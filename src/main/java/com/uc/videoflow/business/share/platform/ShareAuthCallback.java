/*
 * Lets a platform sign-in flow be started, cancelled and given a ShareResultListener.
 */
package com.uc.videoflow.business.share.platform;

public interface ShareAuthCallback {
    void onAuthStart();
    void onAuthCancel();
    void setResultListener(ShareResultListener resultListener);
}
