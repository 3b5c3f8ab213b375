/*
 * Passes local share broadcasts to the controller. Only intents whose action is
 * "action_local_share" reach handleSendIntent, with 0 as its second argument; a null intent or any
 * other action is ignored.
 */
package com.uc.videoflow.business.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives "action_local_share" broadcasts and shows the share panel for them. */
final class ShareReceiver extends BroadcastReceiver {
    final ShareController controller;

    ShareReceiver(ShareController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "action_local_share".equals(intent.getAction())) {
            controller.handleSendIntent(intent, 0);
        }
    }
}
