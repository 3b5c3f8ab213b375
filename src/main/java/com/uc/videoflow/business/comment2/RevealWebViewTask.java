package com.uc.videoflow.business.comment2;

import android.view.View;

/** Shows the comment web view once its page has started loading. */
final class RevealWebViewTask implements Runnable {
    final VideoItemView page;

    RevealWebViewTask(VideoItemView page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.commentView != null) {
            page.commentView.setVisibility(View.VISIBLE);
        }
    }
}
