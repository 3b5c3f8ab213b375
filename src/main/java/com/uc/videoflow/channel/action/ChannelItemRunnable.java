/*
 * Defers a dismissal: run passes the stored channel id and item view to the handler's dismissItem
 * whenever the runnable is executed.
 */
package com.uc.videoflow.channel.action;

import android.view.View;

final class ChannelItemRunnable implements Runnable {
    final InfoFlowEventHandler presenter;
    final long channelId;
    final View itemView;

    ChannelItemRunnable(InfoFlowEventHandler handler, long id, View view) {
        this.presenter = handler;
        this.channelId = id;
        this.itemView = view;
    }

    @Override
    public final void run() {
        this.presenter.dismissItem(this.channelId, this.itemView);
    }
}
