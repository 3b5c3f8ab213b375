/*
 * Marks the day/night egg view as dragging and ACTIVE while an egg animation runs. At its end, it
 * records in preferences that the egg was shown, clears dragging and switches to big-circle mode.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.prefs.PrefsStore;

final class EggAnimListener extends AnimatorListenerAdapter {
    final DayNightSwitchEggView owner;

    EggAnimListener(DayNightSwitchEggView eggView) {
        this.owner = eggView;
    }

    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PrefsStore.setBoolean("hadshow_egg", true);
        owner.isDragging = false;
        owner.isBigCircleMode = true;
    }

    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.isDragging = true;
        owner.state = DayNightSwitchEggView.EggState.ACTIVE;
    }
}
