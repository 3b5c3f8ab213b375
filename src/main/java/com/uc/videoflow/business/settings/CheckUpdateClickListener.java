/*
 * Starts an update check when the check-update row is tapped: it swaps the detail text for an
 * endlessly spinning loading icon and fires the row's event index to its handler.
 */
package com.uc.videoflow.business.settings;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

final class CheckUpdateClickListener implements View.OnClickListener {

    final CheckUpdateItem item;
    final int position;

    CheckUpdateClickListener(CheckUpdateItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // A visible loading icon (0 is View.VISIBLE) means a check is already running, so repeated
        // taps do nothing until showUpdateResult hides it.
        if (item.loadingView.getVisibility() != 0) {
            item.detailView.setVisibility(View.GONE);
            // Pivots of 0.5 relative to self spin the icon about its own center; mode 1 restarts
            // each turn, count -1 repeats forever, and each turn takes one second.
            Animation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatMode(1);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setDuration(1000);
            item.loadingView.setVisibility(View.VISIBLE);
            item.loadingView.startAnimation(rotateAnimation);
            item.actionHandler.handleEvent(position, null, null);
        }
    }
}
