/*
 * Renders one subscription row whose leading slot holds either the item's remote avatar or a
 * LetterBadgeView placeholder, both stacked in the same square with the same left margin.
 * addLeadingView creates the pair, and bindItem fills the title and subtitle from a SubscribeItem
 * and decides per item which of the two is visible.
 */
package com.uc.videoflow.business.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.videoflow.base.section.LetterBadgeView;

public final class AvatarFallbackItemView extends SubscribeItemView {
    private LetterBadgeView emptyAvatarView;

    public AvatarFallbackItemView(Context context) {
        super(context);
    }

    @Override
    protected final void addLeadingView() {
        avatarView = new AvatarView(getContext());
        LayoutParams layoutparams = new LayoutParams(itemHeight, itemHeight);
        layoutparams.gravity = 17;
        layoutparams.leftMargin = leftMargin;
        // The image starts hidden, so the row shows only the badge until bindItem sees an avatar
        // URL.
        avatarView.setVisibility(8);
        addView(avatarView, layoutparams);
        emptyAvatarView = new LetterBadgeView(getContext());
        layoutparams = new LayoutParams(itemHeight, itemHeight);
        layoutparams.gravity = 17;
        layoutparams.leftMargin = leftMargin;
        addView(emptyAvatarView, layoutparams);
    }

    @Override
    public final void bindItem(SubscribeItem item) {
        if (item != null) {
            titleView.setText(item.name);
            if (TextUtils.isEmpty(item.desc)) {
                subtitleView.setVisibility(8);
            } else {
                subtitleView.setVisibility(0);
                subtitleView.setText(item.desc);
            }
            // Exactly one leading view stays visible: an empty or null URL shows the badge, and
            // any other URL is loaded into the image.
            if (TextUtils.isEmpty(item.avatarUrl)) {
                avatarView.setVisibility(8);
                emptyAvatarView.setVisibility(0);
            } else {
                avatarView.setVisibility(0);
                emptyAvatarView.setVisibility(8);
                avatarView.loadImage(item.avatarUrl);
            }
            invalidate();
        }
    }
}
