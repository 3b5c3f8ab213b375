/*
 * Turns the extras of each callback broadcast into a PushMsg, keeps it as the latest message and
 * adds one to the day's push count; a broadcast without extras is ignored.
 */
package com.uc.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the push command callbacks (see {@link PushMessageHandler}), turns each into a
 * {@link PushMsg} and counts it for the day.
 */
public final class PushCmdCallbackBroadcastReceiver extends BroadcastReceiver {
    /**
     * Written on the broadcast thread and read elsewhere, hence volatile; each broadcast replaces
     * it.
     */
    static volatile PushMsg lastMessage;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        PushMsg msg = new PushMsg();
        msg.mMsgId = extras.getString("msg_id");
        msg.mTbTaskId = extras.getString("tb_task_id");
        msg.mCmd = extras.getString("cmd");
        msg.mBusinessType = extras.getString("business_type");
        msg.mData = extras.getString("data");
        msg.mStatsData = extras.getString("stats");
        msg.mTitle = extras.getString("title");
        msg.mContent = extras.getString("content");
        msg.mSource = extras.getString("source");
        // Receive time in whole seconds since the epoch, cut to an int.
        msg.mRecvTime = (int) (System.currentTimeMillis() / 1000);
        lastMessage = msg;
        // One is counted for every broadcast that carried extras.
        new PushDailyCounter().addPushCount(1);
    }
}
