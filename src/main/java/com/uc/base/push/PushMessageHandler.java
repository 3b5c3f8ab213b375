package com.uc.base.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uc.base.push.client.PushClient;
import com.uc.base.push.client.PushMessage;

/**
 * Handles the command messages the push channel delivers: each one goes out as the app's
 * "push.cmd.CALLBACK" broadcast, which PushController's receiver picks up.
 */
public final class PushMessageHandler implements PushClient.MessageHandler {
    public static final String ACTION_CALLBACK = "com.uc.videoflow.push.cmd.CALLBACK";

    public PushMessageHandler() {
    }

    @Override
    public void onMessage(Context context, PushMessage message) {
        if (context == null) {
            return;
        }
        Bundle data = message.getData();
        Intent intent = new Intent(ACTION_CALLBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtras(data);
        intent.putExtra("push_msg_type", message.getID());
        context.sendBroadcast(intent);
    }
}
