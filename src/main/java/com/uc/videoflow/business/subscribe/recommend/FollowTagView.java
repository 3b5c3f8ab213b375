/*
 * Builds one recommended-tag cell: a circular avatar above a one-line name and a follow button,
 * stacked vertically and centered. The owner sets tag, and clicks go through TagClickListener on
 * the avatar and FollowClickListener on the button, which report to dispatcher and choose their
 * stat calls by source. As a FollowObserver, onChanged reloads the tag's followed state from
 * FollowManager by name and restyles the button, while applyTheme restyles the button and the name
 * color.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import com.c.a.b.c_2;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.infoflow.sdk.core.model.subscribe.SubscribeItem;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.device.ScreenUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.follow.FollowObserver;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

@SuppressLint({"ViewConstructor"})
final class FollowTagView extends LinearLayout implements FollowObserver {
    CircleAvatarView avatarView;
    c_2 displayOptions;
    EventListener dispatcher;
    // Puts a loaded avatar into avatarView, or clears it when loading fails or is cancelled.
    InfoFlowImageLoader.ImageLoadCallback imageCallback = new AvatarLoadListener(this);
    ImageSize imageSize;
    TextView nameView;
    // In the click handlers, zero selects source code 4 and the cold-click stat, and any other
    // value selects 5 and the recommend stat.
    int source;
    SubscribeItem tag;
    private int coverSize;
    private TextView followButton;

    public FollowTagView(Context context,EventListener listener,int i){
        super(context);
        dispatcher = listener;
        source = i;
        setOrientation(LinearLayout.VERTICAL);
        // The avatar is a square of 15% of the screen width, e.g. 162 px on a 1080 px wide screen.
        coverSize = (int)(((float)ScreenUtil.getScreenWidth()) * 0.15F);
        imageSize = new ImageSize(coverSize, coverSize);
        com.c.a.b.c_2.a builder = (new com.c.a.b.c_2.a()).a(android.graphics.Bitmap.Config.RGB_565);
        builder.lm = true;
        builder.ln = true;
        displayOptions = builder.bD();
        imageSize = new ImageSize(coverSize, coverSize);
        avatarView = new CircleAvatarView(context);
        nameView = new TextView(context);
        // Text size unit 0 means pixels, which matches the pixel values returned by
        // getDimensionSize.
        nameView.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15));
        nameView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        nameView.setSingleLine();
        followButton = new TextView(context);
        followButton.setText(ThemeUtil.getStringById(R.string.tag_init_follow_button_follow));
        followButton.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        followButton.setGravity(17);
        followButton.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_9), 0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_9), 0);
        LayoutParams layoutparams = new LayoutParams(coverSize, coverSize);
        // Gravity 1 centers each child horizontally within the vertical layout.
        layoutparams.gravity = 1;
        layoutparams.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
        layoutparams.bottomMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
        addView(avatarView, layoutparams);
        LayoutParams layoutparams1 = new LayoutParams(-2, -2);
        layoutparams1.gravity = 1;
        addView(nameView, layoutparams1);
        LayoutParams layoutparams2 = new LayoutParams(-2, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_28));
        layoutparams2.gravity = 1;
        layoutparams2.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
        layoutparams2.bottomMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
        addView(followButton, layoutparams2);
        // AbsListView params let the cell sit inside a list or grid, filling the width and
        // wrapping the height.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -2));
        avatarView.setOnClickListener(new TagClickListener(this));
        followButton.setOnClickListener(new FollowClickListener(this));
        // This runs before any tag is set, so the button starts in the not-followed style.
        applyTheme();

    }

    public final void applyTheme() {
        nameView.setTextColor(ThemeManager.getInstance().colors.getColor("default_black"));
        updateFollowButton();
    }

    @Override
    public final void onChanged() {
        if (tag != null) {
            // The followed state comes from FollowManager, keyed by the tag name, and overwrites
            // any local toggle.
            tag.followed = FollowManager.Singleton.INSTANCE.isFollowed(tag.name);
            updateFollowButton();
        }
    }

    private void updateFollowButton() {
        // A null or unfollowed tag gets a yellow background with black follow text; a followed tag
        // gets gray with white cancel text.
        if (tag == null || !tag.followed) {
            android.graphics.drawable.ShapeDrawable shapedrawable = DrawableUtils.createRoundRectDrawable((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2), ThemeManager.getInstance().colors.getColor("default_yellow"));
            followButton.setBackgroundDrawable(shapedrawable);
            followButton.setText(ThemeUtil.getStringById(R.string.tag_init_follow_button_follow));
            followButton.setTextColor(ThemeManager.getInstance().colors.getColor("default_black"));
        } else {
            android.graphics.drawable.ShapeDrawable shapedrawable1 = DrawableUtils.createRoundRectDrawable((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2), ThemeManager.getInstance().colors.getColor("default_75_gray"));
            followButton.setBackgroundDrawable(shapedrawable1);
            followButton.setText(ThemeUtil.getStringById(R.string.tag_init_follow_button_cannel));
            followButton.setTextColor(ThemeManager.getInstance().colors.getColor("default_white"));
        }
    }

}
