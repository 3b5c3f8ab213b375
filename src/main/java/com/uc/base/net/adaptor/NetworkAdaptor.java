/*
 * Mirrors connectivity into the shared NetworkState.available flag: init reads the current state
 * once, then registers a receiver that reads it again on every connectivity broadcast.
 */
package com.uc.base.net.adaptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.uc.base.system.NetworkState;

/** Keeps {@link NetworkState#available} current from the connectivity broadcasts. */
public final class NetworkAdaptor {
    private static BroadcastReceiver sReceiver;

    private NetworkAdaptor() {
    }

    public static synchronized void init(Context context) {
        // Only the first call registers, so the receiver is never registered twice.
        if (sReceiver != null) {
            return;
        }
        // The application context is preferred so the receiver outlives any activity; the given
        // context is used when it has none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NetworkState.available = NetworkState.isConnected(app);
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkState.available = NetworkState.isConnected(app);
            }
        };
        app.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
