/*
 * Reverses the pause made by CardAction.onDeleted, turning flow drawing and the text layout cache
 * back on when it runs 50 ms after a deletion.
 */
package com.uc.videoflow.channel.action.dislike;

import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.card.text.TextLayoutHolder;

final class RestoreStateRunnable implements Runnable {
    final CardAction owner;

    RestoreStateRunnable(CardAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DrawableUtils.setFlowEnabled(true);
        TextLayoutHolder.getInstance().useCache = true;
    }
}
