package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.animation.ValueAnimator;

/**
 * Moves the "more channels" row with the cells: the animated value runs from 1 to 0 and the row
 * is drawn offsetY * value above its laid-out place.
 */
final class FooterShiftListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectionsManageView view;
    final int offsetY;

    FooterShiftListener(SelectionsManageView view, int offsetY) {
        this.view = view;
        this.offsetY = offsetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.footerOffsetY = -offsetY * (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
