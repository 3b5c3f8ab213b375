/*
 * Hosts the player surface, an error panel and a loading indicator in one FrameLayout, and
 * switches among them with setState using the ViewState codes. The video view is attached later by
 * setOverlay at index 0, so it draws beneath the panel and the loader. Events reported through
 * onEvent go unchanged to the listener given at construction. Theme colors are applied at
 * construction and again on each THEME_CHANGED notification.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.widget.LoadingBallView;

public final class PlayerView extends FrameLayout implements UiListener, EventListener, com.uc.videoflow.business.media.MediaPlayerView {
    private Context mContext;
    private int state;

    private ErrorTipsView controlPanel;
    private LoadingBallView loadingView;
    /**
     * Stays null until setOverlay is called; setState skips it while it is null.
     */
    public VideoPlayerView overlay;

    private EventListener listener;

    public PlayerView(Context context, EventListener l) {
        super(context);
        mContext = context;
        listener = l;

        FrameLayout.LayoutParams fillParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        controlPanel = new ErrorTipsView(mContext, this);
        addView(controlPanel, fillParam);

        loadingView = new LoadingBallView(mContext);
        addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Starts HIDDEN, which also stops the loading animation before any overlay exists.
        setState(ViewState.HIDDEN);
        applyTheme();
        EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_CHANGED);
    }

    @Override
    public final boolean onEvent(int eventID, EventParams inParam, EventParams outParam) {
        return listener.onEvent(eventID, inParam, outParam);
    }

    /**
     * Recolors the tips text, the action button, the panel background and the loading paint from
     * the current theme resources.
     */
    private void applyTheme() {
        ErrorTipsView controlPanel = this.controlPanel;
        ResourceStrings armor = ThemeManager.getInstance().resources;
        controlPanel.tipsText.setTextColor(armor.getColor("absolute_white"));
        controlPanel.actionButton.setTextColor(armor.getColor("default_yellow"));
        controlPanel.actionButton.setBackgroundDrawable(ErrorTipsView.createButtonBackground());
        controlPanel.setBackgroundColor(armor.getColor("default_75_black"));
        loadingView.paint.setColor(ThemeManager.getInstance().resources.getColor("default_white"));
    }

    /**
     * Null is ignored. A view that already has a parent only gets full-size layout params and is
     * not added, since adding a view that has a parent throws; otherwise it is inserted at index
     * 0. overlay is set in both cases.
     */
    public final void setOverlay(VideoPlayerView playerView) {
        if (playerView != null) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            if (playerView.getParent() != null) {
                playerView.setLayoutParams(param);
            } else {
                addView(playerView, 0, param);
            }
            overlay = playerView;
        }
    }

    /**
     * Each state sets all three children: the overlay shows in OVERLAY and OVERLAY_LOADING, the
     * error panel only in PANEL, and the loader in LOADING and OVERLAY_LOADING. The loader is
     * started before it is shown and stopped after it is hidden. An unknown code is stored but
     * changes nothing.
     */
    public final void setState(int newState) {
        state = newState;

        switch (state) {
            case ViewState.HIDDEN:
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                controlPanel.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
                break;
            case ViewState.LOADING:
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                controlPanel.setVisibility(View.GONE);
                loadingView.start();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case ViewState.OVERLAY:
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
                controlPanel.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
                break;
            case ViewState.PANEL:
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                controlPanel.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
                break;
            case ViewState.OVERLAY_LOADING:
                if (overlay != null) {
                    overlay.setVisibility(View.VISIBLE);
                }
                controlPanel.setVisibility(View.GONE);
                loadingView.start();
                loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onNotification(DispatchEvent event) {
        // Only theme changes are handled; other events are ignored.
        if (event.id == FrameworkConstants.THEME_CHANGED) {
            applyTheme();
        }
    }

    public static final class ViewState {
        public final static int HIDDEN = 1;
        public final static int LOADING = 2;
        public final static int OVERLAY = 3;
        public final static int PANEL = 4;
        public final static int OVERLAY_LOADING = 5;
        /**
         * values hands out a clone, so callers cannot alter this table.
         */
        private final static int[] VALUES = {HIDDEN, LOADING, OVERLAY, PANEL, OVERLAY_LOADING};

        public static int[] values() {
            return VALUES.clone();
        }

        protected ViewState() {
        }
    }
}
