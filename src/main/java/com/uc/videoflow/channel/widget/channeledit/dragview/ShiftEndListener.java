package com.uc.videoflow.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A cell shifted after a removal: once the shift ends its translation is cleared, so the cell
 * rests where the grid laid it out.
 */
final class ShiftEndListener extends AnimatorListenerAdapter {
    final SelectionsManageView view;
    final int position;

    ShiftEndListener(SelectionsManageView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        View child = view.getChildAt(position - view.getFirstVisiblePosition());
        if (child != null) {
            child.setTranslationX(0.0f);
            child.setTranslationY(0.0f);
        }
    }
}
