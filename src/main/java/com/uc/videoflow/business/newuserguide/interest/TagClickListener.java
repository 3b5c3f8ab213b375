/*
 * Toggles a tag on tap by running a 150 ms colour animation in the direction opposite to
 * tag.selected. TagColorUpdateListener blends the colours frame by frame, and TagAnimEndListener
 * writes the new selected state at the end, so tag.selected is read here before it changes.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

final class TagClickListener implements View.OnClickListener {

    final InterestTagView tagView;

    TagClickListener(InterestTagView interesttagview) {

        tagView = interesttagview;

    }

    @Override
    public final void onClick(View view) {

        if (tagView.tag.selected) {
            // The values run from 1 to 0 here, but the update listener only uses the animated
            // fraction, so the direction comes from the false flag.
            ValueAnimator valueanimator = ValueAnimator.ofFloat(new float[]{
                    1.0F, 0.0F
            });
            valueanimator.setDuration(150L);
            valueanimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueanimator.addUpdateListener(new TagColorUpdateListener(tagView, false));
            valueanimator.addListener(new TagAnimEndListener(tagView, false));
            valueanimator.start();
        } else {
            ValueAnimator valueanimator1 = ValueAnimator.ofFloat(new float[]{
                    0.0F, 1.0F
            });
            valueanimator1.setDuration(150L);
            valueanimator1.setInterpolator(new AccelerateDecelerateInterpolator());
            valueanimator1.addUpdateListener(new TagColorUpdateListener(tagView, true));
            valueanimator1.addListener(new TagAnimEndListener(tagView, true));
            valueanimator1.start();
        }



    }
}
