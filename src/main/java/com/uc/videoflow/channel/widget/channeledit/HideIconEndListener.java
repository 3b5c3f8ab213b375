/*
 * Hides the delete badge after the shrink animation ends, leaving its alpha and scale at zero.
 */
package com.uc.videoflow.channel.widget.channeledit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideIconEndListener extends AnimatorListenerAdapter {

    final ChannelEditItemView owner;

    HideIconEndListener(ChannelEditItemView imageItem) {
        this.owner = imageItem;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The update listener only brings alpha and scale to zero, so visibility has to be cleared
        // here.
        owner.deleteIcon.setVisibility(View.INVISIBLE);
    }
}
