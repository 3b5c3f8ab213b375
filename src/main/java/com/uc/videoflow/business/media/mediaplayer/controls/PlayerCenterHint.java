/*
 * Drives the player's centre layer from the shared PlayerState and from router bindings. The
 * constructor builds container id 4 holding the resume button, a loading panel and an
 * icon-plus-time seek hint, sizes them, adds a guide view, and then registers for status and
 * playback callbacks. Status updates show the loading panel with a percent and either a speed or a
 * preparing text. Playback updates show or clear the seek hint. Values bound to view 5 reach
 * ResumeStateListener, which sets the button's icon and visibility. showOnly leaves just the
 * chosen child visible and never touches the guide view.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.system.display.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.guide.GuideView;
import com.uc.videoflow.business.guide.GuideViewFactory;
import com.uc.videoflow.business.media.common.PlayerUtils;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.BaseController;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.widget.LoadingPanel;
import com.uc.videoflow.business.media.mediaplayer.widget.LoadingView;
import com.uc.videoflow.channel.widget.videocard.ResumeButton;
import com.uc.webview.export.utility.Utils;

import java.util.List;

/**
 * Centre layer of the player. Its container holds the resume/pause button, the loading panel, the seek hint (icon
 * plus time) and the guide view.
 */
public final class PlayerCenterHint extends BaseController implements PlayerState.StatusListener, PlayerState.PlaybackListener {
    private final int layer = 1;

    /**
     * 仅接收 {@link EventRouter.MediaPlayerHost}, {@link EventRouter.HoverState} 事件流的输入
     */
    @Override
    protected final void registerEventTypes(List list) {
        list.add(EventRouter.MediaPlayerHost.class);
        list.add(EventRouter.HoverState.class);
    }

    /**
     * 绑定暂停恢复播放按钮（id 5）的显示状态
     */
    @Override
    protected final void configureEvents(EventRouter router) {
        // Worked cases: when paused, hover on or off shows the button with the resume icon. When
        // not paused, hover off hides it, and hover on shows it with the pause icon.
        router.bind(5)
                .when(EventRouter.MediaPlayerHost.Paused.mask, EventRouter.HoverState.HoverOn.mask)
                .then(new ResumeState(true, "icon_video_resume.png"))
                .when(EventRouter.MediaPlayerHost.Paused.mask, EventRouter.HoverState.HoverOff.mask)
                .then(new ResumeState(true, "icon_video_resume.png"))
                .when(~EventRouter.MediaPlayerHost.Paused.mask, EventRouter.HoverState.HoverOff.mask)
                .then(new ResumeState(false, "icon_video_resume.png"))
                .when(~EventRouter.MediaPlayerHost.Paused.mask, EventRouter.HoverState.HoverOn.mask)
                .then(new ResumeState(true, "icon_video_pause.png"));

        // 注册状态回调
        router.setCallback(new ResumeStateListener(this));
    }

    @Override
    public final boolean onEvent(int id, EventParams params, EventParams extras) {
        // 布局不生产事件，不处理事件
        return false;
    }

    @Override
    public final boolean handle(int eventType, EventParams args, EventParams extraArgs) {
        // 布局不处理逻辑操作
        return false;
    }

    /**
     * 暂停恢复播放按钮的显示状态
     */
    public static final class ResumeState {
        /**
         * Drawable name that ResumeStateListener loads through ThemeUtil.
         */
        public String iconName;
        public boolean visible;
        ResumeState(boolean visible, String icon) {
            this.visible = visible;
            this.iconName = icon;
        }

    }

    /**
     * As a field initializer, this is already MiniScreen when the constructor body runs, so the
     * loading panel and all sizes are built for the mini player. A later change reaches the views
     * only through another layoutForScreenMode call, and the loading panel's flag stays as it was
     * built.
     */
    public EventRouter.ScreenMode screenMode = EventRouter.ScreenMode.MiniScreen;

    public FrameLayout container;
    public GuideView guideView;

    /**
     * 暂停恢复播放按钮视图
     */
    ResumeButton resumeButton;
    /**
     * Mirrors the button's current icon. It starts as the resume icon and is replaced by
     * ResumeStateListener.
     */
    String resumeIconName;

    /**
     * Seek 中央提示项
     */
    private IconTextView centerHint; //快进 / 快退 时的中央提示
    /**
     * Name of the last seek icon, kept so onDestroy can reapply it. It is null until the first
     * seek hint is shown.
     */
    private String hintIconName;

    /**
     * buffering - waiting 的中央提示
     */
    private LoadingPanel speedTips;

    public PlayerCenterHint(Context context, EventListener listener) {
        super(context, listener);

        /*----------- 创建布局层 ------------*/

            container = new FrameLayout( mContext);          
            // The same id is passed to GuideViewFactory when the guide view is created.
            container.setId(4);

            /*----------- 创建暂停恢复播放按钮 ------------*/

            resumeButton = new ResumeButton( mContext);
            resumeIconName = "icon_video_resume.png";
            // View 5 is the target of the ResumeState bindings in configureEvents. It stays hidden
            // until a binding makes it visible.
            resumeButton.setId(5);
            resumeButton.setVisibility(View.GONE);
            resumeButton.setOnClickListener(new ResumeClickListener(this));
            container.addView(resumeButton);
        
        /*----------- 创建等待时的提示 ------------*/

        speedTips = new LoadingPanel(mContext, screenMode == EventRouter.ScreenMode.FullScreen);
        speedTips.setVisibility(View.GONE);
        container.addView(speedTips);

        /*----------- Build center hint ------------*/

            centerHint = new IconTextView( mContext);

        // centerHint must exist before the layoutForScreenMode call below, which sets params on it
        // and on its icon and text.
        container.addView(centerHint);

        //更新所有都视图的大小
        layoutForScreenMode();

        guideView = GuideViewFactory.create(mContext, container.getId());
       View view = guideView.getView();
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.CENTER_HORIZONTAL;
        // The top margin is half the display width in pixels; for example, a 1080-pixel-wide
        // display gives 540.
        lps.topMargin = DisplayUtil.getDisplayMetrics().widthPixels/2;
        container.addView(view,lps);

        // Listen to the event, and we will update the UI
        PlayerState.getInstance().addPlaybackListener(this);
        PlayerState.getInstance().addStatusListener(this);
    }

    // *********
    // UI
    // *********

    @Override
    public final void onDestroy() {
        // Refresh resume button
        resumeButton.applyTheme();

        // Refresh loading panel
        LoadingPanel panel = speedTips;
        // Gives the loading panel grey ring texts and loading text, the slow-tips background with
        // light-grey text, and a red download button. postInvalidate is needed because the ring's
        // paints change without the view knowing.
        ResourceStrings resources = ThemeManager.getInstance().theme;
        LoadingView ring = panel.loadingRing;
        int ringColor = resources.getColor("default_grey");
        ring.textPaint.setColor(ringColor);
        ring.secondaryTextPaint.setColor(ringColor);
        ring.postInvalidate();
        panel.loadingText.setTextColor(resources.getColor("default_grey"));
        panel.slowTipsLayout.setBackgroundDrawable(resources.getDrawable("play_slow_tips_background_selector.xml"));
        panel.slowTipsText.setTextColor(resources.getColor("default_light_grey"));
        panel.downloadButton.setTextColor(resources.getColor("default_red"));


        // Refresh center hint
        resources = ThemeManager.getInstance().theme;
        centerHint.text.setTextColor(resources.getColor("absolute_white"));
        Drawable backgroundDrawable = resources.getDrawable("player_center_hint_background.png.9.png");
        centerHint.setBackgroundDrawable(backgroundDrawable);
        // The seek icon is reapplied only after a seek hint has set hintIconName; before that, the
        // icon is left untouched.
        if (!TextUtils.isEmpty(hintIconName))
            centerHint.setIcon(ThemeUtil.getDrawable(hintIconName));

        guideView.onThemeChange();
    }

    /**
     * Picks full-screen or mini-screen dimensions and applies them to the three centre children.
     * The resume button size and the icon's right margin use the same resources in both modes. The
     * icon's left margin is reused as the text's right margin, so the hint has equal padding at
     * both ends. Its height is fixed while its width wraps the icon and text.
     */
    public final void layoutForScreenMode() {
        int playIcon_size;
        int centerIcon_size;
        int centerIcon_leftMargin;
        int centerIcon_rightMargin;
        int text_size;
        int text_minWidth;
        int centerHint_height;
        ResourceStrings resources = ThemeManager.getInstance().theme;
        if (screenMode == EventRouter.ScreenMode.FullScreen) {
            playIcon_size = ResourceStrings.getDimensionSize(R.dimen.infoflow_item_video_card_play_btn_size);
            centerIcon_size = ResourceStrings.getDimensionSize(R.dimen.player_center_hint_img_size);
            centerIcon_leftMargin = ResourceStrings.getDimensionSize(R.dimen.player_center_hint_margin);
            centerIcon_rightMargin = ResourceStrings.getDimensionSize(R.dimen.player_center_hint_img_right_margin);
            text_size = ResourceStrings.getDimensionSize(R.dimen.player_center_hint_text_szie);
            text_minWidth = ResourceStrings.getDimensionSize(R.dimen.player_center_hint_text_width);
            centerHint_height = ResourceStrings.getDimensionSize(R.dimen.player_center_hint_height);
        } else {
            playIcon_size = ResourceStrings.getDimensionSize(R.dimen.infoflow_item_video_card_play_btn_size);
            centerIcon_size = ResourceStrings.getDimensionSize(R.dimen.mini_player_center_hint_img_size);
            centerIcon_leftMargin = ResourceStrings.getDimensionSize(R.dimen.mini_player_center_hint_margin);
            centerIcon_rightMargin = ResourceStrings.getDimensionSize(R.dimen.player_center_hint_img_right_margin);
            text_size = ResourceStrings.getDimensionSize(R.dimen.mini_player_center_hint_text_szie);
            text_minWidth = ResourceStrings.getDimensionSize(R.dimen.mini_player_center_hint_text_width);
            centerHint_height = ResourceStrings.getDimensionSize(R.dimen.mini_player_center_hint_height);
        }

        //暂停恢复按钮
            FrameLayout.LayoutParams playBtnParams = new FrameLayout.LayoutParams(playIcon_size, playIcon_size);
            playBtnParams.gravity = Gravity.CENTER;


        resumeButton.setLayoutParams(playBtnParams);

        FrameLayout.LayoutParams slowTipsParams = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        slowTipsParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        speedTips.setLayoutParams(slowTipsParams);

       
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(centerIcon_size, centerIcon_size);
        iconParams.leftMargin = centerIcon_leftMargin;
        iconParams.rightMargin = centerIcon_rightMargin; 
        iconParams.gravity = Gravity.CENTER;
       
        centerHint.icon.setLayoutParams(iconParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textParams.rightMargin = centerIcon_leftMargin; 
        textParams.gravity = Gravity.CENTER;

        centerHint.text.setMinWidth(text_minWidth);
        centerHint.text.setLayoutParams(textParams);
        centerHint.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);

        FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams( LayoutParams.WRAP_CONTENT, centerHint_height);       
        centerParams.gravity = Gravity.CENTER;

        centerHint.setLayoutParams(centerParams);
    }

    // *********
    // State
    // *********

    @Override
    public final void onStatusChanged(boolean buffering, boolean seeking, int progress, int duration) {
        // Buffering without seeking hides the loading panel and, through refresh, the seek hint.
        // Every other case, including buffering while seeking and not buffering at all, shows only
        // the loading panel, which also hides the resume button and the seek hint.
        if (buffering && !seeking) {
            hideView(speedTips);
            refresh();
        } else {
            showOnly(speedTips);

            // The progress value shown on the panel is at least 1.
            if (progress <= 1) {
                progress = 1;
            }

            LoadingPanel panel = speedTips;
            String percentText = String.valueOf(progress);
            // In slow mode the ring is left alone. Otherwise the ring shows the number with a '%'
            // suffix at 70% of the main text size; for example, progress 0 is shown as 1 and %.
            if (!panel.slowMode) {
                LoadingView ring = panel.loadingRing;
                ring.textSplit = 0.7F;
                float unitTextSize = ring.textPaint.getTextSize() * 0.7F;
                ring.secondaryTextPaint.setTextSize(unitTextSize);
                ring.primaryText = percentText;
                ring.secondaryText = "%";
            }


            // While buffering, the text is the formatted speed when duration is 0 or more, and
            // empty otherwise. When not buffering, it is the preparing string. For example,
            // buffering with duration -1 clears the text.
            String loadingText = "";
            String speed;
            if (buffering) {
                if (duration >= 0) {
                    speed = PlayerUtils.formatSpeed(duration);
                    loadingText = speed;
                }
            } else {
                final ResourceStrings resources = ThemeManager.getInstance().theme;
                loadingText = ResourceStrings.getString(R.string.player_video_is_preparing);
            }
            if (!panel.slowMode) {
                panel.loadingText.setText(loadingText);
                panel.loadingText.setVisibility(View.VISIBLE);
                panel.slowTipsLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final void onPlaybackChanged(boolean isPlaying, boolean completed, boolean willBuffer, int totalTime, int lastPosition, boolean prepared) {
        // Acts only when prepared is true and totalTime is positive. completed false clears the
        // seek hint through refresh. completed true shows only the hint, with the fast-forward
        // icon when willBuffer is true and the rewind icon otherwise, and lastPosition formatted
        // as time. The icon name is kept for onDestroy.
        if (totalTime > 0 && prepared) {
            if (!completed) {
                // 当结束快进时，立即取消快进的中央提示
                refresh();
            } else {
                // 正在快进
                showOnly(centerHint);
                ResourceStrings resources = ThemeManager.getInstance().theme;
                hintIconName = willBuffer ? "player_hint_area_ff.png" : "player_hint_area_rew.png";
                Drawable icon = resources.getDrawable(hintIconName);
                centerHint.setIcon(icon);
                String progressText = Utils.timeFormat(lastPosition);
                centerHint.text.setText(progressText);
            }
        }
    }

    @Override
    public final void refresh() {
        // super.refresh runs first, and then the seek hint is hidden; both state callbacks rely on
        // this to drop the hint.
        super.refresh();
        hideView(centerHint);
    }

    /**
     * 显示指定的 view，隐藏容器中除引导视图外的其他 view
     */
    private void showOnly(View view) {
        // If view is not a child of the container, every non-guide child ends up GONE. With a null
        // guideView, every child is processed.
        final int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (guideView == null || child != guideView.getView()) {
                child.setVisibility(view == child? View.VISIBLE : View.GONE);
            }
        }
    }

    private static void hideView(View view) {
        // Null views are ignored, so callers need no check of their own.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

}
