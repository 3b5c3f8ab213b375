/*
 * Chat list that hides the soft keyboard on touch, keeps a spinning loading header at its top, and
 * tells its owner when older messages should be fetched. MessageListScrollListener shows the
 * header and starts loadingAnimation when the top is reached while canAutoLoad is set and
 * loadComplete is not. It also dispatches event 41 when scrolling stops there. setLoadComplete and
 * setRefreshing stop the animation and take the header out of the list again. Theme-change events
 * from EventDispatcher reapply the scrollbar and loader drawables.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.ImeHelper;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.base.event.EventListener;

public final class MessageListView extends ListViewEx implements UiListener {
    /**
     * Read by the scroll listener; while false, reaching the top does not show the loading header.
     */
    boolean canAutoLoad = false;
    FrameLayout headerContainer;
    TextView loadingText;
    /**
     * Set only through setLoadComplete; while true, the scroll listener no longer shows the
     * loading header.
     */
    boolean loadComplete = false;
    AnimationSet loadingAnimation;
    OnLoadMoreListener loadMoreListener;
    EventListener eventDispatcher;
    /** Off while the list jumps to the latest message, so the jump does not trigger a load. */
    public boolean scrollListenerEnabled = true;

    public MessageListView(Context context, EventListener eventListener) {
        super(context);
        eventDispatcher = eventListener;
        setDivider(null);
        // A transparent selector and a cache colour hint of 0 keep rows from showing a highlight
        // or a solid background while scrolling.
        setSelector(new ColorDrawable(0));
        setCacheColorHint(0);
        headerContainer = new FrameLayout(getContext());
        loadingText = new TextView(getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        loadingText.setGravity(1);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 17;
        layoutParams2.topMargin = (int) DisplayUtil.dpToPx(getContext(), 12.0f);
        layoutParams2.bottomMargin = (int) DisplayUtil.dpToPx(getContext(), 12.0f);
        headerContainer.addView(loadingText, layoutParams2);
        // The loader starts GONE (8), which is the only state in which the scroll listener shows
        // it. Adding the header here places it before any adapter is set, which older Android
        // versions require.
        loadingText.setVisibility(8);
        addHeaderView(headerContainer);
        loadingAnimation = new AnimationSet(true);
        loadingAnimation.setInterpolator(new DecelerateInterpolator());
        loadingAnimation.setFillAfter(true);
        loadingAnimation.setFillEnabled(true);
        // Turns the loader one full circle per second around its own centre (RELATIVE_TO_SELF at
        // 0.5, 0.5) and repeats without end (-1).
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        loadingAnimation.addAnimation(rotateAnimation);
        setOnScrollListener(new MessageListScrollListener(this));
        setPadding(0, 0, 0, (int) DisplayUtil.dpToPx(getContext(), 10.0f));
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_THEME_CHANGED);
        applyTheme();
    }

    /**
     * Each touch event, moves included, posts its own LoadMoreTask when a listener is set, so
     * onLoadMore can run several times within one gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Hiding the keyboard first means any tap on the list dismisses text input.
        ImeHelper.hideSoftInput(getContext(), this);
        if (loadMoreListener != null) {
            postDelayed(new LoadMoreTask(this), 350);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void onEvent(DispatchEvent dispatchEvent) {
        if (dispatchEvent.id == FrameworkConstants.EVENT_THEME_CHANGED) {
            applyTheme();
        }
    }

    private void applyTheme() {
        DisplayUtil.setScrollbarThumb(this, ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
        loadingText.setBackgroundDrawable(ThemeUtil.getDrawable("chat_sending_status_icon.png"));
    }

    /**
     * Stores the flag and, only if the loader is VISIBLE (0), stops its animation, hides it and
     * removes the header; otherwise the header is left as it is.
     */
    public final void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
        if (loadingText.getVisibility() == 0) {
            loadingText.clearAnimation();
            loadingText.setVisibility(8);
            removeHeaderView(headerContainer);
        }
    }

    /**
     * Called once the list shows the latest message after a load: from then on, reaching the
     * top loads older messages.
     */
    public final void notifyScrolledToLatest(boolean loadingFinished) {
        this.canAutoLoad = loadingFinished;
    }

    /**
     * Stops the loading header when refreshing ends; loading more stays possible.
     */
    public final void setRefreshing(boolean refreshing) {
        // Only false has an effect; passing true does not show the header.
        if (!refreshing && loadingText.getVisibility() == 0) {
            loadingText.clearAnimation();
            loadingText.setVisibility(8);
            removeHeaderView(headerContainer);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
