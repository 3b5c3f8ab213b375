/*
 * Reason-click handler of PopupAction's popup. With non-empty views and reasons, it records a
 * behavior report for a tagged item, fades every given view out together over 500 ms and, when
 * that ends, has PopupAnimEndListener delete the card. Whatever the lists hold, the popup is then
 * marked handled and hidden, so empty lists close it without removing anything.
 */
package com.uc.videoflow.channel.action.dislike;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.base.util.text.StringUtils;
import com.uc.feed.sdk.core.model.BehaviorRecord;
import com.uc.feed.sdk.core.model.content.FeedItem;
import com.uc.feed.sdk.core.model.content.TaggedItem;
import com.uc.videoflow.base.stat.BehaviorStats;
import com.uc.videoflow.channel.action.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

final class PopupDislikeClickListener implements View.OnClickListener {
    final PopupAction owner;
    final int enterOp;
    final FeedItem itemData;
    final List viewsToAnimate;
    final List reasons;

    PopupDislikeClickListener(PopupAction owner, int enterOp, FeedItem itemData,
            List viewsToAnimate, List reasons) {
        this.owner = owner;
        this.enterOp = enterOp;
        this.itemData = itemData;
        this.viewsToAnimate = viewsToAnimate;
        this.reasons = reasons;
    }

    @Override
    public final void onClick(final View view) {
        final PopupAction owner = this.owner;
        final FeedItem itemData = this.itemData;
        final List viewsToAnimate = this.viewsToAnimate;
        final List reasons = this.reasons;

        // Animate all the elements out
        if (viewsToAnimate != null && viewsToAnimate.size() > 0
                && reasons != null && reasons.size() > 0) {

            // Only TaggedItem cards are reported; other items go straight to the animation.
            if (itemData instanceof TaggedItem) {
                BehaviorStats.prepare();

                List<String> tags = ((TaggedItem) itemData).tags;
                if (itemData != null && !StringUtils.isEmpty(itemData.getId())) {
                    List<BehaviorRecord> list = new ArrayList<>();
                    // An item without tags yields one record with no content; otherwise there is
                    // one record per tag. For example, tags "a" and "b" give two records that
                    // differ only in content and possibly timestamp. All records use action 6.
                    if (tags == null || tags.size() == 0) {
                        BehaviorRecord record = new BehaviorRecord();
                        record.itemId = itemData.getId();
                        record.category = itemData.getCategory();
                        record.source = itemData.getSource();
                        record.action = 6;
                        record.timestamp = System.currentTimeMillis();
                        list.add(record);
                    } else {
                        for (String tag : tags) {
                            BehaviorRecord record = new BehaviorRecord();
                            record.category = itemData.getCategory();
                            record.itemId = itemData.getId();
                            record.content = tag;
                            record.source = itemData.getSource();
                            record.action = 6;
                            record.timestamp = System.currentTimeMillis();
                            list.add(record);
                        }
                    }
                    BehaviorStats.report(list, null);
                }
            }
            List<Animator> arr = new ArrayList<>();

            // Each element must be a View; the cast is unchecked.
            for (View v : (List<View>) viewsToAnimate) {
                arr.add(AnimationUtil.createDismissAnimator(v, 500));
            }

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // All animators run together, so the end listener fires once, after the last view has
            // finished.
            animatorSet.playTogether(arr);
            animatorSet.addListener(new PopupAnimEndListener(owner, itemData, reasons));
            animatorSet.start();
        }

        // Runs even when the lists were empty.
        this.owner.popupWindow.handled = true;
        this.owner.popupWindow.hide();
    }
}
