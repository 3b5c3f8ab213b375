/*
 * Builds the information layer over a video: a top gradient strip with a one-line title, an ad
 * detail link, a share button, a bottom bar and a thin progress line, all children of one
 * FrameLayout. bindStateRules turns hover state into an InfoViewState per view id.
 * InfoStateUpdater applies those states, fires an event when the bottom bar is shown and fills in
 * the title. handle updates the adVisible flag that gates the share button and resets progress.
 * onEvent passes events straight to listener, and onDestroy applies colours, icons and the title
 * gradient.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkResources;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeGradientDrawable;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.BaseController;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.HoverState;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.MediaPlayerHost;
import com.uc.videoflow.business.media.mediaplayer.controls.PercentProgressView;
import com.uc.videoflow.business.media.mediaplayer.controls.PlayerBottomBar;

import java.util.List;

public final class VideoInfoOverlay extends BaseController {
    /**
     * Searched by id in InfoStateUpdater, so each child id set below must match the ids used in
     * bindStateRules.
     */
    public FrameLayout rootLayout;
    /**
     * Package-private so InfoStateUpdater can set the title text when view 18 is shown.
     */
    TextView titleView;
    private ImageView shareButton;
    private TextView adDetailView;
    private PlayerBottomBar detailView;
    /**
     * Last value from broadcast 12, and false until then; while it is false, InfoStateUpdater
     * refuses to show the share button (17).
     */
    boolean adVisible;
    private View titleBackground;
    private PercentProgressView progressBar;

    private ResourceStrings theme;

    public VideoInfoOverlay(Context context, EventListener listener) {
        super(context, listener);

        theme = ThemeManager.getInstance().resources;

        rootLayout = new FrameLayout(mContext);
        rootLayout.setId(2);

        // Top Title
        titleBackground = new View(mContext);
        // Full-width strip behind the title, sized by the 60 dimen; onDestroy gives it its
        // gradient.
        titleBackground.setId(19);
        int titleHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_60);
        LayoutParams titleBarLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                titleHeight, Gravity.TOP | Gravity.LEFT);
        rootLayout.addView(titleBackground, titleBarLp);

        titleView = new TextView(mContext);
        titleView.setId(18);
        // One line, cut with an ellipsis at the end when too long, with 13-dimen margins on top,
        // left and right.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15));
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        titleLp.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);
        titleLp.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);
        titleLp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);
        rootLayout.addView(titleView, titleLp);

        // Right Top AdDetail
        adDetailView = new TextView(mContext);
        adDetailView.setId(16);
        // Text size is given in pixels because the dimension is already resolved to pixels.
        adDetailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ResourceStrings.getDimension(R.dimen.infoflow_ad_video_detail_text_size));
        adDetailView.setCompoundDrawablePadding((int) ResourceStrings
                .getDimension(R.dimen.infoflow_ad_video_detail_padding));
        adDetailView.setText(ResourceStrings.getString(R.string.infoflow_ad_video_detail));
        LayoutParams adLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        adLayoutParam.rightMargin = (int) ResourceStrings
                .getDimension(R.dimen.infoflow_ad_video_detail_padding);
        adLayoutParam.topMargin = (int) ResourceStrings
                .getDimension(R.dimen.infoflow_ad_video_detail_padding);
        // Starts hidden; DetailVisibility shows it through the router when PlayerState marks an ad
        // video.
        adDetailView.setVisibility(View.GONE);
        adDetailView.setOnClickListener(new AdDetailClickListener(this));
        rootLayout.addView(adDetailView, adLayoutParam);

        // Bottom Bar
        detailView = new PlayerBottomBar(mContext, this);
        // The bottom bar's container view carries id 10, the id the router and InfoStateUpdater
        // use for it.
        detailView.container.setId(10);
        LayoutParams detailLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        detailLp.gravity = Gravity.BOTTOM;
        rootLayout.addView(detailView.container, detailLp);

        // 进度条
        int progressHeight = 1;
        // One pixel tall, since LayoutParams sizes are pixels; it starts hidden and is shown while
        // hover is off.
        progressBar = new PercentProgressView(mContext);
        progressBar.setId(15);
        LayoutParams progressLp = new LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        progressLp.gravity = Gravity.BOTTOM;
        rootLayout.addView(progressBar, progressLp);
        progressBar.setVisibility(View.GONE);

        // Share Button
        int shareButtonSize = (int) ThemeUtil.getDimensionSize(
                R.dimen.infoflow_item_video_share_btn_padding);
        // shareButtonSize holds the padding dimension. Example: button dimen 30 and padding 6 give
        // a 36x36 view with padding only on top and right, leaving a 30x30 icon area pushed away
        // from the top-right corner.
        int shareButtonWrapSize = (int) ThemeUtil.getDimensionSize(
                R.dimen.infoflow_item_video_btn_size) + shareButtonSize;
        shareButton = new ImageView(mContext);
        shareButton.setId(17);
        shareButton.setPadding(0, shareButtonSize, shareButtonSize, 0);
        LayoutParams shareButtonLp = new LayoutParams(shareButtonWrapSize, shareButtonWrapSize);
        shareButtonLp.gravity = Gravity.TOP | Gravity.RIGHT;
        rootLayout.addView(shareButton, shareButtonLp);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public final boolean onEvent(int eventType, EventParams in, EventParams out) {
        // Forwards every event unchanged and returns the listener's result.
        return listener.onEvent(eventType, in, out);
    }

    @Override
    public final boolean handle(int broadcast, EventParams in, EventParams out) {
        // Precondition for broadcast 12: in is non-null and key 16 holds a non-null Boolean;
        // otherwise the cast or unboxing throws.
        if (12 == broadcast) {
            adVisible = (Boolean) in.get(16);
            // Hiding here uses INVISIBLE, which keeps the layout space, whereas InfoStateUpdater
            // hides with GONE.
            shareButton.setVisibility(adVisible ? View.VISIBLE : View.INVISIBLE);
        } else if (13 == broadcast) {
            if (progressBar != null) {
                progressBar.setPercent(0);
            }
        }
        // Returns false for every broadcast, including the two it acts on.
        return false;
    }

    @Override
    public final void onDestroy() {
        ResourceStrings theme = ThemeManager.getInstance().resources;
        Drawable d = FrameworkResources.getDrawable("infoflow_ad_video_icon_detail.png");
        int iconSize = (int) ResourceStrings.getDimension(R.dimen.infoflow_ad_video_detail_icon_size);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first to
        // get an iconSize square to the right of the text.
        d.setBounds(0, 0, iconSize, iconSize);
        adDetailView.setCompoundDrawables(null, null, d, null);
        adDetailView.setTextColor(theme.getColor("absolute_white"));

        titleView.setTextColor(theme.getColor("absolute_white"));

        detailView.onDestroy();
        progressBar.refreshTheme();
        ThemeUtil.setImageWithFilter(shareButton, ThemeUtil.getDrawable("share_icon_light.png"));
        // Vertical gradient behind the title, running from the title background colour at the top
        // to transparent at the bottom.
        int[] bgColor = new int[]{
                ThemeManager.getInstance().resources.getColor("infoflow_item_video_title_bg_color"),
                ThemeManager.getInstance().resources.getColor("transparent")};
        titleBackground.setBackgroundDrawable(new ThemeGradientDrawable(
                ThemeGradientDrawable.Orientation.TOP_BOTTOM, bgColor));
    }

    @Override
    protected final void addStateClasses(List classes) {
        classes.add(HoverState.class);
        classes.add(MediaPlayerHost.class);
    }

    @Override
    protected final void bindStateRules(EventRouter router) {
        // The bottom bar (10), share button (17), title background (19) and title (18) show on
        // HoverOn and hide on HoverOff. The progress line (15) does the reverse, so it appears
        // only while the bar is hidden. Ad detail (16) uses DetailVisibility in every hover and
        // host state. Share button results still pass through the adVisible test in
        // InfoStateUpdater.
        router.view(10).when(HoverState.HoverOff.mask, MediaPlayerHost.ALL)
                .then(new InfoViewState(false)).when(HoverState.HoverOn.mask, MediaPlayerHost.ALL)
                .then(new InfoViewState(true)).view(15)
                .when(HoverState.HoverOff.mask, MediaPlayerHost.ALL).then(new InfoViewState(true))
                .when(HoverState.HoverOn.mask, MediaPlayerHost.ALL).then(new InfoViewState(false))
                .view(17).when(HoverState.HoverOff.mask, MediaPlayerHost.ALL)
                .then(new InfoViewState(false)).when(HoverState.HoverOn.mask, MediaPlayerHost.ALL)
                .then(new InfoViewState(true)).view(19)
                .when(HoverState.HoverOff.mask, MediaPlayerHost.ALL).then(new InfoViewState(false))
                .when(HoverState.HoverOn.mask, MediaPlayerHost.ALL).then(new InfoViewState(true))
                .view(18).when(HoverState.HoverOff.mask, MediaPlayerHost.ALL)
                .then(new InfoViewState(false)).when(HoverState.HoverOn.mask, MediaPlayerHost.ALL)
                .then(new InfoViewState(true)).view(16)
                .when(HoverState.ALL, MediaPlayerHost.ALL).then(new DetailVisibility(this));
        router.setCallback(new InfoStateUpdater(this));
    }

    /**
     * Fixed visibility answer for one view; DetailVisibility overrides isVisible to read player
     * state instead.
     */
    public static class InfoViewState {
        private boolean visible;

        public InfoViewState(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
