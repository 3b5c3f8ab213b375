/*
 * Drives CardListView's snapshot fade: on each animator frame it copies the animated int into
 * snapshotAlpha and invalidates the list, so dispatchDraw repaints the snapshot at that alpha, and
 * it skips the update once the snapshot is null.
 */
package com.uc.videoflow.channel.widget.listcard;

import android.animation.ValueAnimator;

final class SnapshotFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final CardListView cardListView;

    SnapshotFadeListener(CardListView cardListView) {
        this.cardListView = cardListView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (cardListView.snapshot != null) {
            cardListView.snapshotAlpha =
                    (Integer) animation.getAnimatedValue();
            cardListView.invalidate();
        }
    }
}
