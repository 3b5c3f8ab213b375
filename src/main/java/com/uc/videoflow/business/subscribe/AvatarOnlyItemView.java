/*
 * Renders one subscription row with a single square avatar as its leading view; bindItem sets the
 * title, shows the subtitle only when the description is non-empty, and loads the avatar URL.
 */
package com.uc.videoflow.business.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;

public final class AvatarOnlyItemView extends SubscribeItemView {
    public AvatarOnlyItemView(Context context) {
        super(context);
    }
    
    @Override
    protected final void addLeadingView() {
        avatarView = new AvatarView(getContext());
        LayoutParams layoutparams = new LayoutParams(itemHeight, itemHeight);
        layoutparams.gravity = 17;
        layoutparams.leftMargin = leftMargin;
        addView(avatarView, layoutparams);
    }

    @Override
    public final void bindItem(SubscribeItem subscribeitem) {
        // A null item leaves whatever the row last showed.
        if (subscribeitem != null) {
            titleView.setText(subscribeitem.name);
            if (TextUtils.isEmpty(subscribeitem.desc)) {
                subtitleView.setVisibility(8);
            } else {
                subtitleView.setVisibility(0);
                subtitleView.setText(subscribeitem.desc);
            }
            // There is no fallback view here, so the URL goes to loadImage even when it is empty.
            avatarView.loadImage(subscribeitem.avatarUrl);
        }
    }
}
