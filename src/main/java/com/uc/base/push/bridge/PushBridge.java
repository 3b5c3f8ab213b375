/*
 * Routes each broadcast by its action: a connectivity change becomes a NetworkChange(connected,
 * wifi) dispatched as NETWORK_CHANGED on the shared EventDispatcher, and any other broadcast that
 * has extras hands those extras to PushController.sendToPushService. A broadcast with no action,
 * or a non-connectivity one without extras, is dropped.
 */
package com.uc.base.push.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.base.NetworkChange;
import com.uc.base.push.PushController;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;

/**
 * Hands the broadcasts PushController listens to on to the app: a connectivity change becomes
 * the network-changed event; a push-channel broadcast goes to the push service.
 */
public final class PushBridge {
    final Context context;
    final Object dispatcher;
    final Object windowManager;
    final Object environment;

    public PushBridge(Context context, Object dispatcher, Object windowManager, Object environment) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.windowManager = windowManager;
        this.environment = environment;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        // The same action string as ConnectivityManager.CONNECTIVITY_ACTION.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No connectivity service or no active network counts as disconnected.
            boolean connected = info != null && info.isConnected();
            // Wi-Fi needs a live connection; for example, a connected mobile network gives (true,
            // false) and no network gives (false, false).
            boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
            EventDispatcher.getInstance().dispatch(new DispatchEvent(FrameworkConstants.NETWORK_CHANGED, new NetworkChange(connected, wifi)));
        } else if (intent.getExtras() != null) {
            // Only the extras go on, not the action.
            PushController.sendToPushService(intent.getExtras());
        }
    }
}
