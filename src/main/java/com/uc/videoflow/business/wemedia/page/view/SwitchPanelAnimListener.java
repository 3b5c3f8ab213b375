package com.uc.videoflow.business.wemedia.page.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.videoflow.base.event.EventListener;

/**
 * Puts the switched views back once the switch animation ends or is cancelled, then tells the
 * panel's owner: 52 after showing (the chat panel goes on screen), 53 after hiding (the account's
 * content shows again).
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
        if (panel.owner instanceof EventListener) {
            ((EventListener) panel.owner).handleEvent(show ? 52 : 53, null, null);
        }
    }
}
