package com.uc.videoflow.business.comment2;

import android.view.View;

/** The comment window's back button: the same as the toolbar's close (event 304). */
final class BackClickListener implements View.OnClickListener {
    final VideoItemView page;

    BackClickListener(VideoItemView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.eventListener != null) {
            page.eventListener.handleEvent(304, null, null);
        }
    }
}
