package com.uc.videoflow.business.account;

/**
 * Told about every account change: (type, value, status), where type is 101 signed in, 102 sign-in
 * failed, 103 signed out, 104 sign-out failed, 105/106 third-party sign-in ok/failed, 107 profile
 * synced, 117/118 avatar upload ok/failed, 119/120 nickname change ok/failed, 123 session invalid.
 * Listeners implement the spelling they use.
 */
public interface LoginWindowListener {
    default void onLoginResult(int type, int value, int status) {
    }

    default void onDataChanged(int type, int value, int status) {
    }

    default void onDismissPanel(int type, int value, int status) {
    }
}
