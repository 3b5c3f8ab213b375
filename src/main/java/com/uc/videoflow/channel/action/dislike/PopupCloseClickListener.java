/*
 * Close-click handler of PopupAction's popup when no reasons are given: starts the anchor's
 * dismiss animation by item id, which ends in the card's removal, then marks the popup handled and
 * hides it.
 */
package com.uc.videoflow.channel.action.dislike;

import android.view.View;

import com.uc.feed.sdk.core.model.content.FeedItem;

final class PopupCloseClickListener implements View.OnClickListener {
    final PopupAction owner;
    final View anchor;
    final FeedItem itemData;

    PopupCloseClickListener(PopupAction owner, View anchor, FeedItem itemData) {
        this.owner = owner;
        this.anchor = anchor;
        this.itemData = itemData;
    }

    @Override
    public final void onClick(View view) {
        this.owner.animateOut(this.anchor, this.itemData.getId());
        this.owner.popupWindow.handled = true;
        this.owner.popupWindow.hide();
    }
}
