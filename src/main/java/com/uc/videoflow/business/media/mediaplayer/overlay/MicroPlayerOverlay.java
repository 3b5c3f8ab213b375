/*
 * Builds a compact player layer: one FrameLayout holding close, switch, play and loading views
 * plus a bottom progress bar, and keeps them in step with player state. bindStateRules maps hover
 * and host-state masks to a MicroViewState per view id, and MicroViewUpdater applies each one to
 * rootLayout's children. handle reacts to broadcasts 10 and 13, and onStatusChanged toggles the
 * loading view from PlayerState callbacks. onDestroy applies themed images, reusing the play icon
 * the updater last chose.
 */
package com.uc.videoflow.business.media.mediaplayer.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.BaseController;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.core.rule.Level;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.HoverState;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter.MediaPlayerHost;
import com.uc.videoflow.business.media.mediaplayer.controls.PercentProgressView;
import com.uc.videoflow.business.media.mediaplayer.widget.LoadingView;

import java.util.List;

public final class MicroPlayerOverlay extends BaseController implements PlayerState.StatusListener {
    /**
     * Public root of the layer; MicroViewUpdater looks views up in it by the ids set below, so
     * these ids must match the view ids in bindStateRules.
     */
    public FrameLayout rootLayout;
    private PercentProgressView progressBar;

    private ImageView closeButton;
    private ImageView playButton;
    private ImageView switchButton;
    private LoadingView loadingView;
    /**
     * Name of the play button's current image: it starts as the play image and is overwritten
     * whenever view 51 gets a state carrying an image name. onDestroy reapplies it.
     */
    String playIconPath = "player_to_play_btn.png";

    public MicroPlayerOverlay(Context context, EventListener listener) {
        super(context, listener);
        ResourceStrings strings = ThemeManager.getInstance().resources;
        int closeSize = (int) ResourceStrings.getDimension(R.dimen.micro_player_close_icon_size);
        int playSize = (int) ResourceStrings.getDimension(R.dimen.micro_player_icon_size);
        int progressHeight = (int) ResourceStrings.getDimension(R.dimen.player_simple_progress_height);

        rootLayout = new FrameLayout(mContext);
        // Child ids 50 to 53 are the keys that bindStateRules and MicroViewUpdater use to reach
        // each control.
        rootLayout.setId(3);

        // 关闭按钮
        closeButton = new ImageView(mContext);
        closeButton.setId(50);
        LayoutParams closeBtnLp = new LayoutParams(closeSize, closeSize);
        closeBtnLp.gravity = Gravity.TOP | Gravity.RIGHT;
        rootLayout.addView(closeButton, closeBtnLp);
        closeButton.setOnClickListener(new CloseClickListener(this));

        // 切换按钮
        switchButton = new ImageView(mContext);
        switchButton.setId(52);
        LayoutParams switchBtnLp = new LayoutParams(closeSize, closeSize);
        switchBtnLp.gravity = Gravity.TOP | Gravity.LEFT;
        rootLayout.addView(switchButton, switchBtnLp);
        switchButton.setOnClickListener(new SwitchClickListener(this));

        // 播放按钮
        playButton = new ImageView(mContext);
        playButton.setId(51);
        LayoutParams playBtnLp = new LayoutParams(playSize, playSize);
        playBtnLp.gravity = Gravity.CENTER;
        rootLayout.addView(playButton, playBtnLp);
        playButton.setOnClickListener(new PlayClickListener(this));

        // 加载
        loadingView = new LoadingView(mContext);
        loadingView.setId(53);
        int loadingSize = (int) ResourceStrings.getDimension(R.dimen.mini_player_loading_size);
        LayoutParams loadingLp = new LayoutParams(loadingSize, loadingSize, Gravity.CENTER);
        rootLayout.addView(loadingView, loadingLp);

        // 进度条
        progressBar = new PercentProgressView(mContext);
        // The progress bar gets no id, so no router rule targets it; only handle changes it.
        LayoutParams progressLp = new LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        progressLp.gravity = Gravity.BOTTOM;
        rootLayout.addView(progressBar, progressLp);

        // Registered only after every view exists, since onStatusChanged touches loadingView
        // directly.
        PlayerState.getInstance().addStatusListener(this);
    }

    @Override
    public final boolean onEvent(int eventType, EventParams in, EventParams out) {
        // Consumes nothing: returns false without forwarding to listener, unlike
        // VideoInfoOverlay.onEvent.
        return false;
    }

    // 处理播放事件
    @Override
    public final boolean handle(int broadcast, EventParams in, EventParams out) {
        // Returns true for broadcasts 10 and 13 and false for any other value.
        boolean handled = true;
        switch (broadcast) {
            case 10:
                refresh();
                break;
            case 13:
                // 进度归零
                if (progressBar != null) {
                    progressBar.setPercent(0);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    protected final void addStateClasses(List classes) {
        // The rules in bindStateRules are written against masks of these two state classes.
        classes.add(HoverState.class);
        classes.add(MediaPlayerHost.class);
    }

    // 按悬停状态和播放状态为各控件绑定显示规则
    @Override
    protected final void bindStateRules(EventRouter router) {
        // Each view(...) call starts the rules for the next id. Close (50) is shown on HoverOn and
        // hidden on HoverOff. Switch (52) is decided by SwitchVisibility on HoverOn and hidden on
        // HoverOff. Play (51) is hidden on HoverOff; on HoverOn it gets the play image with the
        // Paused mask and the pause image under its complement. Loading (53) is hidden with Paused
        // in any hover state; otherwise ActiveVisibility decides.
        router.view(50).when(HoverState.HoverOn.mask, MediaPlayerHost.ALL).then(new MicroViewState(true))
                .when(HoverState.HoverOff.mask, MediaPlayerHost.ALL).then(new MicroViewState(false)).view(52)
                .when(HoverState.HoverOn.mask, MediaPlayerHost.ALL).then(new SwitchVisibility(this))
                .when(HoverState.HoverOff.mask, MediaPlayerHost.ALL)
                .then(new MicroViewState(false)).view(51).when(HoverState.HoverOff.mask, MediaPlayerHost.ALL)
                .then(new MicroViewState(false)).when(HoverState.HoverOn.mask, MediaPlayerHost.Paused.mask)
                .then(new MicroViewState(true, "player_to_play_btn.png"))
                .when(HoverState.HoverOn.mask, ~MediaPlayerHost.Paused.mask)
                .then(new MicroViewState(true, "player_to_pause_btn.png")).view(53)
                .when(HoverState.ALL, MediaPlayerHost.Paused.mask).then(new MicroViewState(false))
                .when(HoverState.ALL, ~MediaPlayerHost.Paused.mask)
                .then(new ActiveVisibility(this));
        // MicroViewUpdater receives each chosen state together with its view id and applies it.
        router.setCallback(new MicroViewUpdater(this));
    }

    @Override
    public final void bind(Class stateClass, Level newLevel, Level oldLevel) {
        super.bind(stateClass, newLevel, oldLevel);
    }

    @Override
    public final void onDestroy() {
        // Applies themed backgrounds; the play button uses playIconPath, so it keeps the play or
        // pause image last chosen instead of resetting to the default.
        closeButton.setBackgroundDrawable(ThemeUtil.getDrawable("player_micro_close.png"));
        switchButton.setBackgroundDrawable(ThemeUtil.getDrawable("player_micro_switch.png"));
        playButton.setBackgroundDrawable(ThemeUtil.getDrawable(this.playIconPath));
        progressBar.refreshTheme();
    }

    @Override
    public final void onStatusChanged(boolean isPlaying, boolean isBuffering, int currentPosition, int totalDuration) {
        // Example: playing with no buffering hides the spinner and calls refresh(); not playing,
        // or buffering, shows it. This writes view 53 directly, alongside the router rule for the
        // same view, so whichever runs last decides.
        if (isPlaying && !isBuffering) {
            loadingView.setVisibility(View.GONE);
            refresh();
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility answer for one view, with an optional background image name. A null iconPath
     * makes MicroViewUpdater keep the current background. Subclasses override isVisible to compute
     * the answer at update time.
     */
    public static class MicroViewState {
        public String iconPath;
        private boolean visible;

        public MicroViewState(boolean visible) {
            this.visible = visible;
            iconPath = null;
        }

        /**
         * Takes a boxed Boolean, which is unboxed on assignment, so a null value throws
         * NullPointerException.
         */
        public MicroViewState(Boolean visible, String iconPath) {
            this.visible = visible;
            this.iconPath = iconPath;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
