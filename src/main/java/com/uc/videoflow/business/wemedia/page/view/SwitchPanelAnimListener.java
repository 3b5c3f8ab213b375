package com.uc.videoflow.business.wemedia.page.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the switched views back once the switch animation ends or is cancelled.
 */
public final class SwitchPanelAnimListener extends AnimatorListenerAdapter {

    final SwitchPanel panel;

    final boolean show;

    public SwitchPanelAnimListener(SwitchPanel switchPanel, boolean isShow) {
        this.panel = switchPanel;
        this.show = isShow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SwitchPanel.finishSwitch(panel);
    }
}
