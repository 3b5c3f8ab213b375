package com.uc.videoflow.business.picview;

import android.animation.ValueAnimator;

/**
 * Moves the picture with the toolbar: the animated fraction of toolbarOffset becomes offsetY.
 */
final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PicImageView view;

    OffsetUpdateListener(PicImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.offsetY = (int) (view.toolbarOffset * value);
        view.scaleController.offsetY = view.offsetY;
        view.invalidate();
    }
}
