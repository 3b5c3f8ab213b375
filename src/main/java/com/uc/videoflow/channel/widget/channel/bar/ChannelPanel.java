/*
 * Hosts one channel bar at a time: a ChannelTabBar for two specific channel ids and a VideoTabBar
 * for all others, each created once and cached. bindChannel passes the channel to the current bar
 * and sets the scroll offset of scrollView. scrollView must be assigned before bindChannel or
 * restoreScroll runs. restoreScroll animates the panel's top margin and scrollView's offset
 * together through ScrollAnimListener.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.follow.FollowManager;

@SuppressLint("ViewConstructor")
public final class ChannelPanel extends FrameLayout {

    public int touchSlop;
    public BaseBar currentPanel;
    private EventListener callback;
    private ThumbnailLoader scrollListener;
    public ChannelTabBar livePanel;
    public VideoTabBar videoPanel;
    public View scrollView;
    public int scrollState = 0;
    public int pendingState = 0;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    /** First visible list position at the last scroll, to tell the scroll direction. */
    public int lastFirstVisible;

    public ChannelPanel(Context context, EventListener callback) {
        super(context);
        this.callback = callback;
        scrollListener = new ThumbnailLoader(this);
        // Ten times the platform touch slop; a scaled slop of 8 px gives 80 px.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 10;
    }

    public final void switchChannel(long channelId) {
        removeAllViews();
        if (channelId == 10016 || channelId == 315) {
            if (livePanel == null)
                livePanel = new ChannelTabBar(getContext(), callback);
            // Assigned before loading, because the loader reads currentPanel through its owner,
            // which is this panel.
            currentPanel = livePanel;
            ThumbnailLoader loader = this.scrollListener;
            loader.loadThumbnails((ChannelTabBar) loader.mOwner.currentPanel);
            // The loader is added as a follow observer on every switch into these channels.
            FollowManager.Singleton.INSTANCE.addObserver(loader);
        } else {
            if (videoPanel == null)
                videoPanel = new VideoTabBar(getContext(), callback);
            currentPanel = videoPanel;
        }
        addView(currentPanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public final void bindChannel(ChannelItem channel) {
        currentPanel.bindData(channel);
        // Scrolling is skipped for a null channel or while either animator runs, so a running
        // animation keeps control of the offset.
        if (channel != null && (hideAnimator != null && hideAnimator.isRunning() || showAnimator != null && showAnimator.isRunning()) == false)
            if ((channel.id != 10016 && channel.id != 315) && channel.hasSubChannels() == false) {
                scrollView.scrollTo(0, 0);
            } else
                scrollView.scrollTo(0, -(int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38));
    }

    public final void restoreScroll() {
        int offset = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
        // Starts only from a zero scroll with the bar on screen; the 200 ms animator is built once
        // and is not restarted while it runs.
        if (scrollView.getScrollY() != 0 || !currentPanel.isShown())
            return;
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofInt(offset, 0);
            showAnimator.addUpdateListener(new ScrollAnimListener(this, offset));
            showAnimator.setDuration(200);
        }
        if (!showAnimator.isRunning())
            showAnimator.start();
    }
}
