/*
 * When run, clears the handler's mRefreshPosted flag, so code that reads it next sees false.
 */
package com.uc.videoflow.channel.action;

final class ChannelResetRunnable implements Runnable {
    final InfoFlowEventHandler presenter;

    ChannelResetRunnable(InfoFlowEventHandler handler) {
        this.presenter = handler;
    }

    @Override
    public final void run() {
        presenter.mRefreshPosted = false;
    }
}
