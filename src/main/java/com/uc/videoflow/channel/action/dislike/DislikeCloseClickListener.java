/*
 * Click handler of DislikeCardAction's plain popup: animates the card out by item id, marks the
 * popup handled and hides it, then sends a dislike request carrying the card's read id.
 */
package com.uc.videoflow.channel.action.dislike;

import android.view.View;

import com.uc.feed.sdk.core.model.content.FeedItem;

final class DislikeCloseClickListener implements View.OnClickListener {
    final DislikeCardAction owner;
    final View anchor;
    final FeedItem itemData;

    DislikeCloseClickListener(DislikeCardAction owner, View anchor, FeedItem itemData) {
        this.owner = owner;
        this.anchor = anchor;
        this.itemData = itemData;
    }

    @Override
    public final void onClick(View view) {
        owner.animateOut(anchor, itemData.getId());
        owner.popupWindow.handled = true;
        owner.popupWindow.hide();
        owner.appendDislikeTrack();
    }
}
