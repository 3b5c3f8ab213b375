/*
 * Builds the player control layer: a MediaControllerView holding a tinted background, three
 * full-size overlays, a centered hint panel and a cover panel. Children built with this as
 * listener report upward through onEvent to the outer listener, while handle fans selected event
 * ids down to the overlays. Visibility is declarative: bindLayers maps screen-mode and hover
 * states to VisibilityRule objects per view id, and VisibilityListener applies them through the
 * router's binder callback. onDestroy sets the theme background color and forwards to each child;
 * it runs at construction and on every THEME_CHANGED notification.
 */
package com.uc.videoflow.business.media.mediaplayer.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.HoverState;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.ScreenMode;
import com.uc.videoflow.business.media.mediaplayer.controls.MediaControllerView;
import com.uc.videoflow.business.media.mediaplayer.controls.PlayListHost;
import com.uc.videoflow.business.media.mediaplayer.controls.PlayerCenterHint;
import com.uc.videoflow.business.media.mediaplayer.overlay.MicroPlayerOverlay;
import com.uc.videoflow.business.media.mediaplayer.overlay.PlayerOverlayView;
import com.uc.videoflow.business.media.mediaplayer.overlay.VideoInfoOverlay;

import java.util.List;

public final class ControlLayer extends BaseController implements UiListener {
    /**
     * VisibilityListener looks child views up in this root by id.
     */
    FrameLayout container;
    private View background;
    private PlayerOverlayView titleBar;
    private VideoInfoOverlay seekBar;
    private MicroPlayerOverlay volumeBar;
    /**
     * VisibilityListener reads this panel and sets its screen mode when it updates view id 4.
     */
    PlayerCenterHint fullScreenPanel;
    private PlayListHost coverPanel;

    public ControlLayer(Context context, EventListener l) {
        super(context, l);

        container = new MediaControllerView(mContext);

        FrameLayout.LayoutParams filParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Children are added back to front; in a FrameLayout later views draw above earlier ones,
        // so the cover panel ends up on top and the background underneath.
        background = new View(mContext);
        // Id 54 ties this view to the hover rules in bindLayers: it is shown while HoverOn and
        // hidden while HoverOff.
        background.setId(54);
        container.addView(background, filParams);

        titleBar = new PlayerOverlayView(mContext, this);
        container.addView(titleBar.container, filParams);

        seekBar = new VideoInfoOverlay(mContext, this);
        container.addView(seekBar.rootLayout, filParams);

        volumeBar = new MicroPlayerOverlay(mContext, this);
        container.addView(volumeBar.rootLayout, filParams);

        fullScreenPanel = new PlayerCenterHint(mContext, this);
        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        centerParams.gravity = Gravity.CENTER;
        container.addView(fullScreenPanel.container, centerParams);

        coverPanel = new PlayListHost(mContext, this);
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(coverPanel.container, coverParams);

        // Applies the theme color and runs each child's onDestroy once before the first refresh;
        // the same call repeats on theme changes.
        onDestroy();
        refresh();

        // Theme notifications arrive in onNotification, which reruns onDestroy.
        EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_CHANGED);
    }

    /**
     * Upward path: every event a child reports goes unchanged to the listener passed to the
     * constructor.
     */
    @Override
    public final boolean onEvent(int eventID, EventParams inValue, EventParams outValue) {
        return listener.onEvent(eventID, inValue, outValue);
    }

    /**
     * Downward path: returns true for ids 10, 12 and 13 and false for any other. Id 10 reaches
     * only volumeBar; id 13 reaches titleBar, seekBar and volumeBar in that order. Id 12 falls
     * through into 13, so seekBar handles it twice: once alone and once after titleBar.
     */
    @Override
    public final boolean handle(int eventID, EventParams inValue, EventParams outValue) {
        boolean ret = true;
        switch (eventID) {
            case 10: {
                if (volumeBar != null) {
                    volumeBar.handle(eventID, inValue, outValue);
                }
                break;
            }
            case 12: {
                if (seekBar != null) {
                    seekBar.handle(eventID, inValue, outValue);
                }
                // falls through
            }
            case 13: {
                if (titleBar != null) {
                    titleBar.handle(eventID, inValue, outValue);
                }
                if (seekBar != null) {
                    seekBar.handle(eventID, inValue, outValue);
                }
                if (volumeBar != null) {
                    volumeBar.handle(eventID, inValue, outValue);
                }
                break;
            }
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Declares the two state dimensions that the rules in bindLayers are keyed on.
     */
    @Override
    protected final void collectViewClasses(List views) {
        views.add(ScreenMode.class);
        views.add(HoverState.class);
    }

    /**
     * Views 1, 2 and 3 are each visible only in their own screen mode (full, mini and micro) and
     * hidden in any other, whatever the hover state. View 4 is hidden in micro mode and otherwise
     * shown with a rule carrying the current mode, which VisibilityListener uses to re-lay out the
     * center hint. View 54 follows hover only.
     */
    @Override
    protected final void bindLayers(EventRouter router) {
        router.forView(1)
                .onState(ScreenMode.FullScreen.mask, HoverState.ALL).apply(new VisibilityRule(true))
                .onState(~ScreenMode.FullScreen.mask, HoverState.ALL).apply(new VisibilityRule(false))
                .forView(2)
                .onState(ScreenMode.MiniScreen.mask, HoverState.ALL).apply(new VisibilityRule(true))
                .onState(~ScreenMode.MiniScreen.mask, HoverState.ALL).apply(new VisibilityRule(false))
                .forView(3)
                .onState(ScreenMode.MicroScreen.mask, HoverState.ALL).apply(new VisibilityRule(true))
                .onState(~ScreenMode.MicroScreen.mask, HoverState.ALL).apply(new VisibilityRule(false))
                .forView(4)
                .onState(ScreenMode.MicroScreen.mask, HoverState.ALL).apply(new VisibilityRule(false))
                .onState(ScreenMode.MiniScreen.mask, HoverState.ALL).apply(new VisibilityRule(ScreenMode.MiniScreen))
                .onState(ScreenMode.FullScreen.mask, HoverState.ALL).apply(new VisibilityRule(ScreenMode.FullScreen))
                .forView(54)
                .onState(ScreenMode.ALL, HoverState.HoverOn.mask).apply(new VisibilityRule(true))
                .onState(ScreenMode.ALL, HoverState.HoverOff.mask).apply(new VisibilityRule(false));
        // The callback receives each matched VisibilityRule together with its view id.
        router.setBinderCallback(new VisibilityListener(this));
    }

    /**
     * Reads the background color from the current theme, so calling it again after a theme change
     * recolors the background; it then forwards onDestroy to all five child components.
     */
    @Override
    public final void onDestroy() {
        background.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_50_black"));
        titleBar.onDestroy();
        seekBar.onDestroy();
        volumeBar.onDestroy();
        fullScreenPanel.onDestroy();
        coverPanel.onDestroy();
    }

    @Override
    public final void onNotification(DispatchEvent event) {
        if (event.id == FrameworkConstants.THEME_CHANGED) {
            onDestroy();
        }
    }

    /**
     * Value attached to each router state. visible selects VISIBLE or GONE, and screen, when
     * non-null, is handed to the center hint panel.
     */
    static final class VisibilityRule {
        public boolean visible;
        // set only when the view's layout follows a particular screen mode
        public ScreenMode screen;

        VisibilityRule(boolean visible) {
            this.visible = visible;
            screen = null;
        }

        /**
         * A rule that carries a screen mode is always visible.
         */
        VisibilityRule(ScreenMode screen) {
            visible = true;
            this.screen = screen;
        }
    }
}
