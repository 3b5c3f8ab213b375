/*
 * Waits for the end of the animation it is attached to, stops the event timer for its request id
 * with the ANIMATION_END type, and then runs the host's refresh task.
 */
package com.uc.videoflow.channel.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.infoflow.sdk.core.define.EventType;
import com.uc.infoflow.sdk.core.event.EventTimer;

final class DismissAnimationListener extends AnimatorListenerAdapter {
    
    final InfoFlowEventHandler host;
    final long requestId;

    DismissAnimationListener(InfoFlowEventHandler infoFlowEventHandler, long requestId) {
        this.host = infoFlowEventHandler;
        this.requestId = requestId;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The timer is stopped before the refresh runs, so the time taken by the refresh is not
        // counted in it.
        EventTimer.getInstance().stop(this.requestId, EventType.ANIMATION_END);
        this.host.mRefreshTask.run();
    }
}
