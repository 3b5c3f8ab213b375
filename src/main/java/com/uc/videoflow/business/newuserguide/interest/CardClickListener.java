/*
 * Handles taps on an interest card and plays the expand or collapse animation, choosing the branch
 * from item.checked. Both branches slide the corner arc, fade the dark mask and stagger the tag
 * views 40 ms apart. End listeners then swap the toggle icon, flip item.checked and send event
 * 382. A tap is ignored while card.expandAnimator is running, so the flag cannot flip partway
 * through.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.channeledit.dragview.DragAnimations;

final class CardClickListener implements View.OnClickListener {

    final InterestCardView card;

    CardClickListener(InterestCardView cardView)
    {
        card = cardView;
    }

    @Override
    public final void onClick(View view)
    {


        if (card.item.checked) {
            // Taps during a running animation are dropped; item.checked only changes when the
            // animation ends.
            if (card.expandAnimator == null || !card.expandAnimator.isRunning()) {
                ObjectAnimator objectanimator;

                // The arc must be visible before it slides in.
                card.arcIcon.setVisibility(View.VISIBLE);

                // The arguments mirror those of the collapse branch, so this slide undoes that
                // one.
                card.expandAnimator = DragAnimations.createSlideAnimator(card.arcIcon,
                        card.arcIcon.getDrawable().getIntrinsicWidth(), 0.0F, -card.arcIcon.getDrawable().getIntrinsicHeight(), 0.0F);
                card.expandAnimator.setDuration(350);
                card.expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                card.expandAnimator.addListener(new ExpandEndListener(card));
                card.expandAnimator.start();
                // The mask fades in over the same 350 ms as the arc.
                card.maskView.setVisibility(View.VISIBLE);
                objectanimator = ObjectAnimator.ofFloat(card.maskView, "alpha", new float[] {
                        0.0F, 1.0F
                });
                objectanimator.setDuration(350L);
                objectanimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectanimator.start();

                if (card.tagContainer != null && card.tagContainer.getChildCount() > 0) {
                    int i = 0;
                    // Tags start in order, each 40 ms after the previous one: with three tags they
                    // start at 0, 40 and 80 ms.
                    do {

                        if (i >= card.tagContainer.getChildCount())
                            break;
                        View tagView = card.tagContainer.getChildAt(i);
                        // Each tag slides in from one tag width (dimen_84, the width
                        // InterestAdapter gives tag views) to the left.
                        objectanimator = ObjectAnimator.ofFloat(tagView, "translationX", new float[] {
                                -(int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_84), 0.0F
                        });
                        objectanimator.setDuration(200L);
                        objectanimator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // ShowChildRunnable makes the tag visible only when its delay has passed,
                        // so tags appear one by one.
                        card.postDelayed(new ShowChildRunnable(card, tagView, objectanimator), i * 40);
                        i++;
                    } while (true);
                }
            }
        } else {

            ObjectAnimator objectanimator;
            ObjectAnimator objectanimator1;
            if (card.expandAnimator == null || !card.expandAnimator.isRunning()) {
                // The same slide in reverse; CollapseEndListener hides the arc and flips
                // item.checked when it ends.
                card.expandAnimator = DragAnimations.createSlideAnimator(card.arcIcon, 0.0F,
                        card.arcIcon.getDrawable().getIntrinsicWidth(), 0.0F, -card.arcIcon.getDrawable().getIntrinsicHeight());
                card.expandAnimator.setDuration(350L);
                card.expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                card.expandAnimator.addListener(new CollapseEndListener(card));
                card.expandAnimator.start();
                objectanimator = ObjectAnimator.ofFloat(card.maskView, "alpha", new float[] {
                        1.0F, 0.0F
                });
                objectanimator.setDuration(350L);
                objectanimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // MaskHideListener sets the mask GONE once it is fully transparent.
                objectanimator.addListener(new MaskHideListener(card));
                objectanimator.start();
                if (card.tagContainer != null && card.tagContainer.getChildCount() > 0) {

                    // Tags leave in reverse order: the last starts at once and the first after
                    // (count-1)*40 ms, e.g. 80 ms with three tags.
                    for (int i = card.tagContainer.getChildCount() - 1;  i >= 0; i--) {
                        View tagView = card.tagContainer.getChildAt(i);
                        objectanimator1 = ObjectAnimator.ofFloat(tagView, "translationX", new float[] {
                                0.0F, -(int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_84)
                        });
                        objectanimator1.setDuration(200L);
                        objectanimator1.setInterpolator(new AccelerateDecelerateInterpolator());
                        // Each tag is set GONE when its slide ends.
                        objectanimator1.addListener(new ChildHideListener(card, tagView));
                        card.postDelayed(new StartAnimatorRunnable(card, objectanimator1), (card.tagContainer.getChildCount() - 1 - i) * 40);
                    }
                }
            }
        }
    }
}
