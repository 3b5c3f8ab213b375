/*
 * When run, it sends event 25 to the host's event listener with null arguments and a null result,
 * so that listener must accept nulls for both.
 */
package com.uc.videoflow.channel.action;

final class ScheduledCallbackRunnable implements Runnable {
    
    final InfoFlowEventHandler host;

    ScheduledCallbackRunnable(InfoFlowEventHandler infoFlowEventHandler) {
        this.host = infoFlowEventHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.host.mEventListener.handleEvent(25, null, null);
    }
}
