/*
 * When the reverse run ends, marks the banner GONE and HIDDEN; that state is what hide and
 * setShown test before starting another run.
 */
package com.uc.videoflow.channel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class TipsHideListener extends AnimatorListenerAdapter {


    final RefreshTipsView owner;

    TipsHideListener(RefreshTipsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.setVisibility(View.GONE);
        owner.state = RefreshTipsView.State.HIDDEN;

    }
}
