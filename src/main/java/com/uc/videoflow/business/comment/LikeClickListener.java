/*
 * Sends event 51, with no messages, to the comment view's listener each time the like counter is
 * tapped.
 */
package com.uc.videoflow.business.comment;

import android.view.View;

final class LikeClickListener implements View.OnClickListener {
    final CommentView commentView;

    LikeClickListener(CommentView view) {
        commentView = view;
    }

    @Override
    public final void onClick(View view) {
        commentView.listener.handleEvent(51, null, null);
    }
}
