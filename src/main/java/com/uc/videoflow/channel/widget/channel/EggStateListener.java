/*
 * Holds the egg view in dragging mode while an animation runs. At its end, it leaves big-circle
 * mode and starts the circle, day/night text and bubble animations, and only then sets the state
 * to IDLE.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class EggStateListener extends AnimatorListenerAdapter {
    final DayNightSwitchEggView owner;

    EggStateListener(DayNightSwitchEggView eggView) {
        this.owner = eggView;
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.isDragging = false;
        owner.isBigCircleMode = false;
        this.owner.showCircleAnim();
        this.owner.showDayNightTextAnim();
        this.owner.showBubbleAnim();
        owner.state = DayNightSwitchEggView.EggState.IDLE;
    }

    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.isDragging = true;
    }
}
