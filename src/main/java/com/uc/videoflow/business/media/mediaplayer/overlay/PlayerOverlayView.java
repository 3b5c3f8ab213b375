/*
 * Builds the player overlay: a top bar, a bottom bar, a second title bar (id 21), a lock strip (id
 * 23) and a round next button (id 34), all stacked in one container. setupRules gives each view id
 * a ViewState per hover, lock and panel state, and VisibilityListener applies the chosen one.
 * While the container is visible, RefreshRunnable calls refreshTime once a minute through
 * fullScreenHandler. That refresh updates the clock, the network icons and, via BatteryTask, the
 * battery icons on both bars.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.system.ChatSection;
import com.uc.base.system.DateFormats;
import com.uc.base.util.assistant.ErrorLogger;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.UiHandler;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.flag.PlaybackFlags;
import com.uc.videoflow.business.media.mediaplayer.QualityUtils;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.BaseController;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.controls.BottomBar;
import com.uc.videoflow.business.media.mediaplayer.controls.PercentProgressView;
import com.uc.videoflow.business.media.mediaplayer.controls.TitleBar;
import com.uc.videoflow.business.media.mediaplayer.controls.TopBar;
import com.uc.videoflow.business.media.mediaplayer.widget.BatteryView;
import com.uc.videoflow.business.media.mediaplayer.widget.NetTypeView;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public final class PlayerOverlayView extends BaseController implements UiListener {
    private ImageView nextImage;
    private FrameLayout nextButton;

    private BottomBar bottomBar;
    public FrameLayout container;
    /**
     * Second title bar with its own clock, battery and network views; the rules hide it with hover
     * off or under UnLock and show it under the ~UnLock.code rules.
     */
    TitleBar progressBar;

    /**
     * Main-looper handler used here only to schedule hideRunnable; it stays null until near the
     * end of the constructor.
     */
    UiHandler fullScreenHandler;
    TopBar topBar;
    /**
     * Lock strip, shown under the same rules as the second title bar and reset to 0 percent by
     * event 13.
     */
    private PercentProgressView lockBar;
    /**
     * RefreshRunnable that re-posts itself every 60 s; VisibleFrameLayout starts it on show and
     * cancels it on hide.
     */
    Runnable hideRunnable;

    /**
     * Event 13 zeroes the lock strip; false is returned for every id, 13 included.
     */
    @Override
    public final boolean handle(int eventId, EventParams eventParams, EventParams eventParams2) {
        if (eventId == 13 && this.lockBar != null) {
            this.lockBar.setPercent(0);
        }
        return false;
    }

    /**
     * Passes every event unchanged to the inherited listener and returns its result.
     */
    @Override
    public final boolean onEvent(int eventId, EventParams eventParams, EventParams eventParams2) {
        return this.listener.onEvent(eventId, eventParams, eventParams2);
    }

    /**
     * Lists the hover, lock and panel state classes in the same order that setupRules passes their
     * codes to each when() call.
     */
    @Override
    protected final void registerFragments(List list) {

        list.add(EventRouter.HoverState.class);
        list.add(EventRouter.LockState.class);
        list.add(EventRouter.PlayerPanelState.class);
    }

    /**
     * With hover off, views 20–24 and 34 are all hidden. With hover on, 24 shows the unlock or
     * locked picture, and 20 shows only under UnLock. 22 also shows only under UnLock and not with
     * PlayList, while 21 and 23 show only under the ~UnLock.code rules. 34 uses NextVisibility
     * with no panel, PreviousVisibility with play-next tips, and is hidden otherwise.
     */
    @Override
    protected final void setupRules(EventRouter eventRouter) {
        // Visibility of each view id for the hover, lock and panel states
        eventRouter.forViews(20, 21, 22, 23, 24, 34).when(EventRouter.HoverState.HoverOff.code, EventRouter.LockState.ALL, EventRouter.PlayerPanelState.ALL).setState(new ViewState(false, null)).forViews(24).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(true, "player_unlock.png")).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.Locked.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(true, "player_locked.png")).forViews(20).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(true, null)).when(EventRouter.HoverState.HoverOn.code, ~EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(false, null)).forViews(22).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.None.code).setState(new ViewState(true, null)).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.PlayNextTips.code).setState(new ViewState(true, null)).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.PlayList.code).setState(new ViewState(false, null)).when(EventRouter.HoverState.HoverOn.code, ~EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(false, null)).forViews(34).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.None.code).setState(new NextVisibility(this)).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.PlayNextTips.code).setState(new PreviousVisibility(this)).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.PlayList.code).setState(new ViewState(false, null)).when(EventRouter.HoverState.HoverOn.code, ~EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(false, null)).forViews(21, 23).when(EventRouter.HoverState.HoverOn.code, EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(false, null)).when(EventRouter.HoverState.HoverOn.code, ~EventRouter.LockState.UnLock.code, EventRouter.PlayerPanelState.ALL).setState(new ViewState(true, null));
        // VisibilityListener receives each chosen ViewState with its view id and applies it to the
        // matching view inside container.
        eventRouter.setCallback(new VisibilityListener(this));
    }

    public PlayerOverlayView(Context context, EventListener eventListener) {
        super(context, eventListener);
        this.fullScreenHandler = null;
        this.hideRunnable = null;

        // The container has to be a VisibleFrameLayout so that showing or hiding it starts or
        // stops the minute refresh.
        this.container = new VisibleFrameLayout(this, this.mContext);
        this.container.setId(1);
        this.topBar = new TopBar(this.mContext, this);
        this.bottomBar = new BottomBar(this.mContext, this);
        this.progressBar = new TitleBar(this.mContext);
        this.progressBar.setId(21);
        this.lockBar = new PercentProgressView(this.mContext);
        this.lockBar.setId(23);
        ResourceStrings strings = ThemeManager.getInstance().strings;
        float dimension = ResourceStrings.getDimension(R.dimen.player_topbar_height);
        int topBarHeight = (int) dimension;
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT; gravity 48 pins the top bar and second title bar
        // to the top, and 80 pins the bottom bar and lock strip to the bottom.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, topBarHeight);
        layoutParams2.gravity = 48;
        this.container.addView(this.topBar.container, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams3.gravity = 80;
        this.container.addView(this.bottomBar.container, layoutParams3);
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-1, -2);
        layoutParams4.gravity = 48;
        this.container.addView(this.progressBar, layoutParams4);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-1, (int) ThemeUtil.getDimension(R.dimen.video_player_locking_status_progress_bottom_bar_height));
        layoutParams5.gravity = 80;
        this.container.addView(this.lockBar, layoutParams5);


        this.nextImage= new ImageView(mContext);
        this.nextButton = new FrameLayout(mContext);
        this.nextButton.setId(34);
        // Gravity 17 centres the icon in a 45 dp square button placed at the right edge,
        // vertically centred, 12 dp in.
        nextButton.addView(nextImage,new FrameLayout.LayoutParams(-2,-2,17));
        this.nextButton.setOnClickListener(new NextClickListener(this));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ThemeUtil.dipToPixel(45.0f),
                ThemeUtil.dipToPixel(45.0f));
        layoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = ThemeUtil.dipToPixel(12.0f);
        this.container.addView(this.nextButton, layoutParams);

        // refreshTime runs once here so the clock and icons are filled before the first show; it
        // never uses fullScreenHandler, which is only created after it.
        refresh();
        refreshTime();
        fullScreenHandler = new UiHandler("FullScreen", Looper.getMainLooper());
        // Set last, because VisibleFrameLayout and RefreshRunnable read both this and
        // fullScreenHandler.
        this.hideRunnable = new RefreshRunnable(this);
    }

    @Override
    public final void onDestroy() {
        // Reapplies theme colours and drawables to both bars (their back and exit pictures), then
        // to the remaining views.
        this.topBar.refreshTheme();
        this.bottomBar.refreshTheme();
        // The second title bar gets its text and background colours set directly here, then its
        // battery and network views refresh.
        TitleBar progressBarVar = this.progressBar;
        progressBarVar.titleText.setTextColor(QualityUtils.getColor("default_grey"));
        progressBarVar.setBackgroundColor(QualityUtils.getColor("transparent"));
        progressBarVar.batteryView.refreshTheme();
        progressBarVar.netTypeView.refreshTheme();
        this.lockBar.refreshTheme();

        // The background is a dot drawable sized 45×45 dp like the button, with the play-next icon
        // drawn on top.
        nextButton.setBackgroundDrawable(DrawableUtils.createDotDrawable(ThemeManager.getInstance().strings.getColor("default_dark"),ThemeUtil.dipToPixel(45.0f), ThemeUtil.dipToPixel(45.0f)));
        nextImage.setImageDrawable(ThemeUtil.getDrawable("icon_video_play_next.png"));
    }

    /**
     * Network icons update first. If clock formatting throws, an empty string is set, so both
     * clock texts are cleared. Each call starts a fresh BatteryTask, whose result reaches the
     * icons later on the main thread.
     */
    void refreshTime() {
        refreshBattery();
        String format = "";
        try {
            format = DateFormats.getFormat("HH:mm").format(new Date());
        } catch (Exception e) {
            ErrorLogger.logError();
        }

        this.topBar.titleText.setText(format);
        TitleBar progressBarVar = this.progressBar;
        progressBarVar.titleText.setText(format);
        new BatteryTask(this.mContext, this).execute(new String[0]);
    }

    /**
     * Sets the network-type icons on both bars: WIFI when ChatSection.isWifi() is true, otherwise
     * MOBILE.
     */
    private void refreshBattery() {
        int netType = NetTypeView.NetType.WIFI;
        if (!ChatSection.isWifi()) {
            netType = NetTypeView.NetType.MOBILE;
        }
        this.topBar.netTypeView.setNetType(netType);
        this.progressBar.netTypeView.setNetType(netType);
    }

    @Override
    public final void onStateChanged(DispatchEvent dispatchEvent) {
        // Only the network icons are redone on a network change; the clock and battery wait for
        // the next refreshTime.
        if (PlaybackFlags.NETWORK_CHANGED == dispatchEvent.id) {
            refreshBattery();
        }
    }

    /**
     * Reads the battery level off the main thread. The overlay is held weakly, so a pending task
     * doesn't keep it alive, and the result is dropped if the overlay is gone.
     */
    public static final class BatteryTask extends AsyncTask {
        private Context mContext;
        private WeakReference activityRef;

        @Override
        protected final Object doInBackground(Object[] objArr) {
            return queryBatteryLevel();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Integer num = (Integer) result;
            if (num != null) {
                // Maps the percent to an icon: 85 → FULL, 50 → MEDIUM, 20 → LOW, and both -1
                // (charging) and 0 → CHARGING.
                int level= num.intValue()>70?BatteryView.BatteryLevel.FULL:num.intValue()>30?BatteryView.BatteryLevel.MEDIUM:
                        num.intValue()>0?BatteryView.BatteryLevel.LOW:BatteryView.BatteryLevel.CHARGING;
                PlayerOverlayView overlay = (PlayerOverlayView) this.activityRef.get();
                if (overlay != null) {
                    overlay.topBar.batteryView.setLevel(level);
                    overlay.progressBar.batteryView.setLevel(level);
                }
            }
        }

        public BatteryTask(Context context, PlayerOverlayView playerOverlayView) {
            this.mContext = context;
            this.activityRef = new WeakReference(playerOverlayView);
        }

        /**
         * Reads the sticky BATTERY_CHANGED intent without registering a receiver. Charging yields
         * -1. A missing level or scale yields 50, and so does any exception such as a null intent;
         * either way the icon is MEDIUM. Otherwise the result is level*100/scale in float, then
         * truncated, e.g. 7 of 9 → 77.
         */
        private Integer queryBatteryLevel() {
            Integer valueOf;
            try {
                Intent registerReceiver = this.mContext.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                int intExtra = registerReceiver.getIntExtra("status", -1);
                int intExtra2 = registerReceiver.getIntExtra("level", -1);
                int intExtra3 = registerReceiver.getIntExtra("scale", -1);
                // status 2 means charging
                if (intExtra == 2) {
                    valueOf = -1;
                } else if (intExtra2 == -1 || intExtra3 == -1) {
                    return 50;
                } else {
                    valueOf = Integer.valueOf((int) ((intExtra2 * 100.0f) / intExtra3));
                }
                return valueOf;
            } catch (Exception e) {
                ErrorLogger.logError();
                return 50;
            }
        }

    }

    /**
     * Value the rules hand to VisibilityListener: a visible flag plus an optional drawable name,
     * which is used only for view 24. Subclasses override isVisible so visibility is computed when
     * the state is applied.
     */
    public static class ViewState {
        public String drawableName;
        private boolean visible;

        public ViewState(boolean visible, String drawableName) {
            this.drawableName = drawableName;
            this.visible = visible;
        }

        public boolean isVisible() {
            return this.visible;
        }
    }
}
