package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The dragged cell settles in its new place: the grid is enabled again and no cell is dragged.
 */
final class DragEndListener extends AnimatorListenerAdapter {
    final SelectionsManageView view;

    DragEndListener(SelectionsManageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        view.isAnimating = true;
        view.updateEnabledState();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.isAnimating = false;
        view.dragItemId = -1L;
        view.updateEnabledState();
        view.invalidate();
    }
}
