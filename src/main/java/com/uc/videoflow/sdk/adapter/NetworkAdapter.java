/*
 * Answers the feed SDK's connection checks from the ConnectivityManager of the context that
 * SignerProvider holds; each check reports false when there is no context, no manager or no active
 * network.
 */
package com.uc.videoflow.sdk.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.feed.sdk.core.common.store.SignerProvider;

/**
 * Tells the feed SDK's network layer about the device's connection.
 */
public class NetworkAdapter {
    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Wi-Fi counts only when that network is also connected, so a Wi-Fi network that is still
        // connecting reports false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        Context context = SignerProvider.getInstance().getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
