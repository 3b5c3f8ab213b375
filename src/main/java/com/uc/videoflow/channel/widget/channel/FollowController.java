/*
 * Holds the follow button shown in the channel title bar, whether the channel is followed, and
 * whether the guide tip was shown. FollowChannelView fills listView, followed and followButton
 * after constructing it, so updateFollowState must not run before followButton is set.
 * FollowResultListener flips followed and calls updateFollowState again.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.channel.bar.TabTitle;

final class FollowController {
    /**
     * The title bar that hosts followButton as its action.
     */
    TitleBarBase listView;
    TabTitle followButton;
    boolean followed;
    Context mContext;
    EventListener eventHandler;
    /**
     * Set when the guide tip is shown, and reported after a successful follow.
     */
    boolean guideShown;

    FollowController(Context context, EventListener listener) {
        this.mContext = context;
        this.eventHandler = listener;
        this.guideShown = false;
    }

    /**
     * When followed, the button shows the followed text with no icon on a light background.
     * Otherwise it shows the follow icon at its intrinsic size left of the follow text, on a
     * yellow background. Both use the same corner size. The followed branch clears the icon, so
     * switching back re-adds it.
     */
    final void updateFollowState() {
        if (this.followed) {
            this.followButton.label.setText(ThemeUtil.getStringById(R.string.infoflow_followed));
            this.followButton.label.setCompoundDrawables(null, null, null, null);
            this.followButton.setBackgroundDrawable(DrawableUtils.createTranslucentPressedSelector(ThemeManager.getInstance().currentTheme.getColor("default_light"), ThemeManager.getInstance().currentTheme.getColor("default_light"), ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_size_1)));
            return;
        }
        Drawable drawable = ThemeUtil.getDrawable("follow_small.png");
        // If the icon is missing, the label shows text only.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.followButton.label.setCompoundDrawables(drawable, null, null, null);
            this.followButton.label.setCompoundDrawablePadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
        }
        this.followButton.label.setText(ThemeUtil.getStringById(R.string.infoflow_follow));
        this.followButton.setBackgroundDrawable(DrawableUtils.createTranslucentPressedSelector(ThemeManager.getInstance().currentTheme.getColor("default_yellow"), ThemeManager.getInstance().currentTheme.getColor("default_yellow"), ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_size_1)));
    }

    /**
     * The null check makes calls made before the button exists do nothing.
     */
    public final void setFollowButtonVisibility(int visibility) {
        if (this.followButton != null) {
            this.followButton.setVisibility(visibility);
        }
    }
}
