package com.uc.videoflow.channel.widget.listcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the snapshot has faded out (or the fade is cancelled) the snapshot bitmap is dropped.
 */
final class FadeEndListener extends AnimatorListenerAdapter {
    final CardListView cardListView;

    FadeEndListener(CardListView cardListView) {
        this.cardListView = cardListView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        cardListView.snapshotAlpha = 0;
        cardListView.recycleSnapshot();
        cardListView.invalidate();
    }
}
