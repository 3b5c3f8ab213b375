/*
 * Scroll listener for a channel feed list that ties list scrolling to several concerns of its
 * owner. On scroll-state changes it does four things: it switches the list's load state when the
 * user stops near the tail, samples frame draw costs during flings through the shared
 * DrawStatistics pre-draw listener and logs them once scrolling stops, triggers exposure tracking
 * on idle, and forwards the state to an optional extra listener and to the list as event 1. On
 * each scroll it hides or restores the channel header panel depending on which way the first
 * visible row moved. It also reports the first visible item as event 2 while the owner is
 * selecting, scroll-locked or paused.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.base.util.monitor.PerfLog;
import com.uc.base.util.monitor.PerfTracer;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.exposure.ExposureTracker;
import com.uc.videoflow.channel.shape.DrawStatistics;
import com.uc.videoflow.channel.widget.channel.bar.ChannelPanel;
import com.uc.videoflow.channel.widget.channel.bar.ReverseScrollListener;
import com.uc.videoflow.channel.widget.listcard.CardListView;

final class ChannelScrollListener implements AbsListView.OnScrollListener {
    final ChannelFeedView owner;

    ChannelScrollListener(ChannelFeedView owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // isNearTail means one of the last three adapter rows is visible. For example, with 20
        // rows a last visible position of 17 or more counts.
        boolean isNearTail = false;
        if (this.owner.listView != null) {
            int lastChild = this.owner.listView.getLastVisiblePosition();
            int totalChild = this.owner.adapter.getCount();
            if (totalChild > 0 && lastChild >= totalChild - 3) {
                isNearTail = true;
            }
            // Acts only when the list has come to rest (state 0), holds rows and is near the tail.
            if (!(scrollState != 0 || totalChild <= 0 || !isNearTail)) {
                CardListView cardList = this.owner.listView;
                // value 3 (STATE_LOADING) shows the network error, value 2 (STATE_ERROR) loads the next page
                switch (cardList.loadState) {
                    case CardListView.LoadState.STATE_IDLE:
                    case CardListView.LoadState.STATE_LOADING:
                        cardList.setLoadState(CardListView.LoadState.STATE_ERROR);
                        break;
                    default:
                        break;
                }
            }
            // States follow AbsListView: 0 idle, 1 touch scroll, 2 fling. The frame-sampling
            // listener is attached only for flings and detached on idle.
            if (scrollState == 0) {
                // Clearing the header's reference offset makes the next onScroll take the first
                // row's current top as a fresh reference.
                this.owner.headerView.pendingState = 0;
                PerfTracer.endTrace("");
                PerfTracer.endTrace("");
                DrawStatistics stats = DrawStatistics.getInstance();
                view.getViewTreeObserver().removeOnPreDrawListener(stats.preDrawListener);
                // Reports the share of slow frames once enough frames were sampled
                if (stats.drawCount > 200L) {
                    // Dividing by a float makes each logged value a fractional share rather than
                    // an integer quotient.
                    float frames = stats.drawCount;
                    PerfLog.record("", String.valueOf(stats.drawCosts.get(40) / frames));
                    PerfLog.record("", String.valueOf(stats.drawCosts.get(80) / frames));
                    PerfLog.record("", String.valueOf(stats.drawCosts.get(120) / frames));
                    // Costs and count are reset only after logging, so with 200 or fewer frames
                    // they keep accumulating across flings.
                    stats.drawCosts.clear();
                    stats.drawCount = 0L;
                }
                // lastDrawTime is reset on every idle, whether or not the stats were logged.
                stats.lastDrawTime = -1L;
                ExposureTracker.getInstance().track(this.owner.listView, false);
            } else if (scrollState == 1) {
                PerfTracer.beginTrace(view, "");
            } else if (scrollState == 2) {
                PerfTracer.beginTrace(view, "");
                DrawStatistics stats = DrawStatistics.getInstance();
                view.getViewTreeObserver().addOnPreDrawListener(stats.preDrawListener);
            }
            // The extra listener is called after the load state and frame stats have been handled.
            if (this.owner.scrollListener != null) {
                this.owner.scrollListener.onScrollStateChanged(view, scrollState);
            }
            EventMessage eventMessage = EventMessage.obtain();
            eventMessage.put(EventKeys.SCROLL_STATE, scrollState);
            // The message is recycled right after processEvent returns, so it is valid only during
            // that call.
            this.owner.listView.processEvent(1, eventMessage, null);
            eventMessage.recycle();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.owner.scrollListener != null) {
            this.owner.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (this.owner.headerView != null) {
            ChannelPanel panel = this.owner.headerView;
            ChannelItem channelData = this.owner.channelData;
            if (view != null) {
                View firstChild = view.getChildAt(0);
                int top;
                if (firstChild == null) {
                    top = 0;
                } else {
                    top = firstChild.getTop();
                }
                // pendingState holds the first row's top at the last point where a direction was
                // decided. A value of 0 counts as unset and is replaced by the current top.
                if (panel.pendingState == 0) {
                    panel.pendingState = top;
                }
                // With the list at its very top, the panel's top margin is reset to 0 only when
                // these all hold: the panel is shown, its inner scroll view sits at a negative
                // offset, and no show or hide animation is running. Animations count as running
                // only when both animators exist.
                if (firstVisibleItem == 0) {
                    View topChild = view.getChildAt(0);
                    if (topChild != null && topChild.getTop() == 0 && panel.currentPanel.isShown()
                            && !(panel.hideAnimator != null && panel.showAnimator != null
                                    && (panel.hideAnimator.isRunning() || panel.showAnimator.isRunning()))
                            && panel.scrollView.getScrollY() < 0) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panel.getLayoutParams();
                        if (layoutParams.topMargin != 0) {
                            layoutParams.topMargin = 0;
                            panel.setLayoutParams(layoutParams);
                        }
                    }
                }
                // A direction is decided only once the first row has moved more than touchSlop
                // from the reference, or whenever its top is not above the list edge. With
                // touchSlop 16 and reference -100, a top of -110 does not decide yet but -120
                // does.
                if (Math.abs(top - panel.pendingState) > panel.touchSlop || top >= 0) {
                    hideCheck: {
                        // If the first row is the same, a larger top means the content moved down,
                        // so the panel is restored; an equal top does nothing; a smaller top falls
                        // through to hiding. An earlier first row also restores, while a later one
                        // falls through to hiding.
                        if (firstVisibleItem == panel.lastFirstVisible) {
                            if (top > panel.pendingState) {
                                panel.restoreScroll();
                                break hideCheck;
                            }
                            if (top >= panel.pendingState) {
                                break hideCheck;
                            }
                        } else if (firstVisibleItem < panel.lastFirstVisible) {
                            panel.restoreScroll();
                            break hideCheck;
                        }
                        int barHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
                        // Hides only from the fully shown position, where the scroll view sits at
                        // minus the bar height. The animator runs from 0 to barHeight over 200 ms;
                        // it is built once and reused, and is not restarted while it runs.
                        if (panel.scrollView.getScrollY() == -barHeight && panel.currentPanel.isShown()) {
                            if (panel.hideAnimator == null) {
                                panel.hideAnimator = ValueAnimator.ofInt(0, barHeight);
                                panel.hideAnimator.addUpdateListener(new ReverseScrollListener(panel, barHeight));
                                panel.hideAnimator.setDuration(200L);
                            }
                            if (!panel.hideAnimator.isRunning()) {
                                panel.hideAnimator.start();
                            }
                        }
                    }
                    // The reference moves only when the threshold was passed, so small jitters are
                    // measured against the old top.
                    panel.pendingState = top;
                }
                // Updated on every callback, so row changes are compared with the previous
                // callback only.
                panel.lastFirstVisible = firstVisibleItem;
            }
        }
        // The message is recycled once processEvent returns.
        if ((this.owner.selecting || this.owner.scrollLocked || this.owner.paused) && this.owner.listView != null) {
            EventMessage eventMessage = EventMessage.obtain();
            eventMessage.put(EventKeys.FIRST_VISIBLE_ITEM, firstVisibleItem);
            this.owner.listView.processEvent(2, eventMessage, null);
            eventMessage.recycle();
        }
    }
}
