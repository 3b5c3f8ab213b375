/*
 * Builds the profile header shown above a media list. A title bar strip runs across the top, a
 * centered column holds a round avatar, a one-line title and a two-line subtitle, and a follow
 * button floats at the title bar's right edge. Callers fill it through setTitle, loadAvatar and
 * setFollowed, and call refreshTheme after a theme change to recolor every part. A tap on the
 * follow button reports the flag last given to setFollowed through the event listener. The view
 * never flips that flag itself, so the new state only appears once setFollowed is called again.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.adapter.ImageLoader;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.attention.AttentionButton;

public final class WeMediaHeaderView extends FrameLayout implements View.OnClickListener {
    /**
     * Full-width strip at the top, as tall as titlebar_height; the follow button is positioned
     * against that same height.
     */
    public ChatItemBase titleBar;
    public CircleImageView avatarView;
    public TextView subtitleView;
    public TextView titleView;
    public AttentionButton followButton;

    public float ratio;

    /**
     * Last value passed to setFollowed, reported unchanged when the follow button is tapped.
     */
    private boolean followed;
    private EventListener eventDispatcher;
    private ImageLoader imageLoader;

    public WeMediaHeaderView(Context context, EventListener eventListener) {
        super(context);

        eventDispatcher = eventListener;
        // Added first, so the follow button, which is added last to this frame, draws over it.
        titleBar = new WeMediaHeaderTitleBar(this, getContext());
        addView(titleBar,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height)));
        titleBar.setOnClickListener(this);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The column starts at the frame's top, not below the title bar, so the avatar's 16dp top
        // margin is measured from the header's top edge.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER_HORIZONTAL;
        addView(layout, p);

        avatarView = new CircleImageView(getContext());
        avatarView.setImageDrawable(ThemeUtil.getDrawable("chat_default_head.png"));
        // The avatar is a 60dp square; loadAvatar requests images at the same 60dp size.
        int px = (int) DisplayUtil.dipToPixel(getContext(), 60);
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(px, px);
        p2.gravity = Gravity.CENTER_HORIZONTAL;
        p2.setMargins(0, (int) DisplayUtil.dipToPixel(getContext(), 16), 0, 0);
        layout.addView(avatarView, p2);

        titleView = new TextView(getContext());
        titleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.defaultwindow_title_text_size));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        p2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.gravity = Gravity.CENTER_HORIZONTAL;
        p2.topMargin = (int) DisplayUtil.dipToPixel(getContext(), 6);
        layout.addView(titleView, p2);
        // The title is registered for clicks, but onClick dispatches nothing for it.
        titleView.setOnClickListener(this);

        subtitleView = new TextView(getContext());
        subtitleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14));
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setGravity(Gravity.CENTER);
        // Equal side padding keeps the centered two-line subtitle away from the edges.
        subtitleView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_48), 0,
                (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_48), 0);
        p2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p2.gravity = Gravity.CENTER_HORIZONTAL;
        p2.topMargin = (int) DisplayUtil.dipToPixel(getContext(), 6);
        layout.addView(subtitleView, p2);
        followButton = new AttentionButton(getContext());
        FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_52), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22));
        // Centers the button vertically within the title bar height using half the leftover
        // height, truncated; e.g. a 48px bar and a 22px button give (48 - 22) / 2 = 13px.
        p3.topMargin = (int) (0.5 * (((int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height)) - ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22))));
        p3.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_9);
        p3.gravity = Gravity.RIGHT;
        addView(followButton, p3);
        followButton.setOnClickListener(this);

        // Colors are applied here and again by refreshTheme, which also themes the title bar and
        // sets the gray background.
        applyTextColors();
        avatarView.applyTheme();
        refreshTheme();
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * One ImageLoader is created on first use and reused for every later avatar.
     */
    public final void loadAvatar(String url) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        imageLoader.displayWithOptions(url, avatarView, ThemeUtil.convertDipToPx(60.0F));
    }

    public final void refreshTheme() {
        titleBar.applyTheme();
        applyTextColors();
        avatarView.applyTheme();
        setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_background_gray"));
    }

    private void applyTextColors() {
        titleView.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        subtitleView.setTextColor(ThemeManager.getInstance().resources.getColor("default_light_grey"));
    }

    /**
     * Each branch rewrites the label's layout params because the other branch replaces them. Only
     * the followed branch hides the icon, and only the unfollowed branch sets the icon's size and
     * margins, then switches to the yellow background.
     */
    public final void setFollowed(boolean flag) {
        followed = flag;
        AttentionButton attentionButton = followButton;
        if (flag) {
            attentionButton.icon.setVisibility(GONE);
            attentionButton.label.setText(ThemeUtil.getStringById(R.string.infoflow_followed));
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p2.gravity = Gravity.CENTER;
            attentionButton.label.setLayoutParams(p2);
            attentionButton.setBackgroundDrawable(DrawableUtils.createTranslucentPressedSelector(ThemeManager.getInstance().resources.getColor("default_light"), ThemeManager.getInstance().resources.getColor("default_light"), ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_size_1)));
            return;
        }
        attentionButton.icon.setVisibility(VISIBLE);
        int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_size_10);
        LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(dimensionSize, dimensionSize);
        p3.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_margin_2);
        p3.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_margin_5);
        attentionButton.icon.setLayoutParams(p3);
        attentionButton.label.setText(ThemeUtil.getStringById(R.string.infoflow_follow));
        p3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p3.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_margin_5);
        attentionButton.label.setLayoutParams(p3);
        attentionButton.setBackgroundDrawable(DrawableUtils.createTranslucentPressedSelector(ThemeManager.getInstance().resources.getColor("default_yellow"), ThemeManager.getInstance().resources.getColor("default_yellow"), ThemeUtil.getDimensionSize(R.dimen.infoflow_item_wemedia_size_1)));
    }

    @Override
    public final void onClick(View v) {
        // Only the follow button dispatches: event 18 carries the current followed flag, read
        // before any change. Taps on the title or title bar fall through without an event.
        if (v != titleView && v == followButton) {
            EventMessage m = EventMessage.obtain();
            m.put(EventKeys.FOLLOWED, followed);
            eventDispatcher.dispatch(18, m, null);
            m.recycle();
        }
    }
}
