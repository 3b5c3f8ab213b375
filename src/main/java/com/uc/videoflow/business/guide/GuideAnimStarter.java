/*
 * Listener for the guide intro animation that chains the exit. When the intro starts, it calls
 * GuidePanel.resetAnimState with the panel and its third and second views. When the intro ends, it
 * builds and starts a second AnimatorSet that moves the panel and both child views left by
 * panel.slideDistance while fading them. The exit set carries a GuideAnimEndListener, so the same
 * reset call runs again once the views are gone.
 */
package com.uc.videoflow.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.uc.framework.ui.fade.easing.EaseInOutExpo;

final class GuideAnimStarter extends AnimatorListenerAdapter {
    final SwipeHint.GuidePanel panel;

    GuideAnimStarter(SwipeHint.GuidePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SwipeHint.GuidePanel panel = this.panel;
        AnimatorSet animationSet = new AnimatorSet();
        // Slide and fade the guide views out, staggered, two seconds after the intro ends
        ObjectAnimator panelSlide = ObjectAnimator.ofFloat(panel, "TranslationX", new float[]{0.0f, -panel.slideDistance});
        panelSlide.setInterpolator(new EaseInOutExpo());
        // Start delays stagger the exit: the third view moves at once, the second at 66 ms and the
        // panel at 132 ms; at 500 ms each, the exit spans 632 ms after the set's own 2000 ms
        // delay.
        panelSlide.setDuration(500L).setStartDelay(132L);
        // The panel fades from 0.5 rather than 1.0, so its alpha drops to half as its fade begins.
        ObjectAnimator panelFade = ObjectAnimator.ofFloat(panel, "alpha", new float[]{0.5f, 0.0f});
        panelFade.setInterpolator(new EaseInOutExpo());
        panelFade.setDuration(500L).setStartDelay(132L);
        ObjectAnimator secondSlide = ObjectAnimator.ofFloat(panel.secondView, "TranslationX", new float[]{0.0f, -panel.slideDistance});
        secondSlide.setInterpolator(new EaseInOutExpo());
        secondSlide.setDuration(500L).setStartDelay(66L);
        ObjectAnimator secondFade = ObjectAnimator.ofFloat(panel.secondView, "alpha", new float[]{1.0f, 0.0f});
        secondFade.setInterpolator(new EaseInOutExpo());
        secondFade.setDuration(500L).setStartDelay(66L);
        ObjectAnimator thirdSlide = ObjectAnimator.ofFloat(panel.thirdView, "TranslationX", new float[]{0.0f, -panel.slideDistance});
        thirdSlide.setInterpolator(new EaseInOutExpo());
        thirdSlide.setDuration(500L);
        ObjectAnimator thirdFade = ObjectAnimator.ofFloat(panel.thirdView, "alpha", new float[]{1.0f, 0.0f});
        thirdFade.setInterpolator(new EaseInOutExpo());
        thirdFade.setDuration(500L);
        animationSet.playTogether(panelSlide, panelFade, secondSlide, secondFade, thirdSlide, thirdFade);
        animationSet.addListener(new GuideAnimEndListener(panel));
        animationSet.setStartDelay(2000L);
        animationSet.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        SwipeHint.GuidePanel.resetAnimState(0, this.panel, this.panel.thirdView, this.panel.secondView);
    }
}
