/*
 * Close-button click handler that only hides the banner, without the delayed report that a text
 * click sends.
 */
package com.uc.videoflow.channel.widget;

import android.view.View;

final class TipsCloseListener implements View.OnClickListener {

    final RefreshTipsView owner;

    TipsCloseListener(RefreshTipsView owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View v) {
        owner.hide(true);

    }
}
