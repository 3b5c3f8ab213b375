package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.animation.ValueAnimator;

/**
 * Moves the "more channels" row with the cells after a removal: the animated value runs from 1
 * to 0 and the row is drawn offsetY * value away from its laid-out place.
 */
final class HeaderShiftListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionsManageView view;
    final int offsetY;

    HeaderShiftListener(SelectionsManageView view, int offsetY) {
        this.view = view;
        this.offsetY = offsetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.footerOffsetY = -offsetY * (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
