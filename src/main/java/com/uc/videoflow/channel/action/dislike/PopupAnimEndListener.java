/*
 * Listener on PopupDislikeClickListener's animator set. When all dismiss animations end, it
 * deletes the card by its unique id through onDeleted, with the reasons list as the ids carried by
 * the delete message.
 */
package com.uc.videoflow.channel.action.dislike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.feed.sdk.core.model.content.FeedItem;

import java.util.List;

final class PopupAnimEndListener extends AnimatorListenerAdapter {
    final PopupAction owner;
    final FeedItem itemData;
    final List reasons;

    PopupAnimEndListener(PopupAction owner, FeedItem itemData,
            List reasons) {
        this.owner = owner;
        this.itemData = itemData;
        this.reasons = reasons;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.onDeleted(itemData.getUniqueId(), this.reasons);
    }
}
