/*
 * Reports action 116 to the comment card's event listener whenever the card's content area is
 * clicked, passing no extra data.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
    final HumorousCommentCard owner;

    CommentClickListener(HumorousCommentCard card) {
        this.owner = card;
    }

    @Override
    public final void onClick(View view) {
        this.owner.callback.handleAction(116, null, null);
    }
}
