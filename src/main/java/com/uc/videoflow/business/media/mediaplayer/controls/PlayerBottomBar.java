/*
 * Builds the player's bottom control row, with current time, a seek bar, total time and a
 * full-screen button, and keeps it in step with the shared PlayerState singleton. The constructor
 * creates the views and attaches the click and seek helpers that onInit created, so onInit must
 * already have run by then. It then registers this bar for playback and seek callbacks. Playback
 * updates move the bar on a 0..1000 scale and fill the time labels, and seekable changes enable or
 * disable dragging. User clicks and drags leave through the helper listener classes as numbered
 * events on the outer listener.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.event.EventListener;
import com.uc.videoflow.business.media.mediaplayer.event.EventParams;
import com.uc.videoflow.business.media.mediaplayer.ui.BaseController;
import com.uc.videoflow.business.media.mediaplayer.ui.PlayerState;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.widget.ProgressSeekBar;
import com.uc.webview.export.utility.Utils;

import java.util.List;

/**
 * 底部播放进度条视图
 *
 * 包含的布局：[当前时间，进度条，时间总长，全屏控制按钮]
 */
public final class PlayerBottomBar extends BaseController implements PlayerState.SeekListener, PlayerState.PlaybackListener {
    public FrameLayout container;

    /**
     * 底部控制栏拖动进度条监听器
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * 底部控制栏处理非进度条相关事件的监听器，如用户点击了全屏按钮
     */
    private View.OnClickListener clickListener;

    private LinearLayout	controlRow;//控制条容器
    private TextView 	positionText;	//当前时间
    private TextView 	durationText;	//总时间
    private ImageView 	fullScreenButton;
    private ProgressSeekBar progressBar;	//进度条

    /**
     * Each helper keeps a back-reference to this bar so it can reach its listener; both must exist
     * before the constructor body attaches them to the views.
     */
    @Override
    protected final void onInit() {
        clickListener = new PlayerBottomBarClickListener(this);
        seekBarChangeListener = new PlayerBottomBarSeekListener(this);
    }

    /**
     * Subscribes only to MediaPlayerHost, whose Playing mask drives the binding in
     * configureEvents.
     */
    @Override
    protected final void registerEventTypes(List list) {
        list.add(EventRouter.MediaPlayerHost.class);
    }

    /**
     * Incoming events are never consumed here; outgoing events are sent directly by the helper
     * listeners to listener.
     */
    @Override
    public final boolean onEvent(int id, EventParams params, EventParams extras) {
        return false;
    }

    @Override
    public final boolean handle(int eventType, EventParams args, EventParams extraArgs) {
        return false;
    }

    /**
     * A state matching the Playing mask yields true, and a state matching the inverted mask yields
     * false, for view 11.
     */
    @Override
    protected final void configureEvents(EventRouter router) {
        // 11：底部控制栏
        router
            .bind(11)
            .when(EventRouter.MediaPlayerHost.Playing.mask)
            .then(true)
            .when(~EventRouter.MediaPlayerHost.Playing.mask)
            .then(false);

        // The true/false value bound to id 11 above is delivered to
        // PlayerBottomBarEventListener.onBind.
        router.setCallback(new PlayerBottomBarEventListener(this));
    }

    public PlayerBottomBar(Context context, EventListener listener) {
        super(context, listener);

        ResourceStrings resources = ThemeManager.getInstance().theme;
        int paddingLR = ResourceStrings.getDimensionSize(R.dimen.mini_player_bottom_img_margin);
       
        int paddingTB = ResourceStrings.getDimensionSize(R.dimen.mini_player_bottom_img_margin);

        container = new FrameLayout( mContext) ;
        container.setOnClickListener(null); // Intercept the click event.

        int height = ResourceStrings.getDimensionSize(R.dimen.mini_player_bottom_height);
        // The row spans the full width at the fixed mini-player bottom height read from resources.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        controlRow = new LinearLayout(mContext);
        container.addView(controlRow, params);

                // 位置标签
        positionText = new TextView(mContext);
        // Both time labels use a pixel font size and a fixed width, so the weighted seek bar keeps
        // the same width as the digits change.
        float timeFontSize = ResourceStrings.getDimensionSize(R.dimen.player_bottom_bar_time_size);
        int width = ResourceStrings.getDimensionSize(R.dimen.player_bottom_time_width);
        positionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeFontSize);
        positionText.setGravity(Gravity.CENTER);
         // This params object is reused for durationText below, so both labels share the same
         // width and vertical centring.
         LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER_VERTICAL;
        controlRow.addView(positionText, timeParams);

 
        // 进度条
        progressBar = new ProgressSeekBar( mContext);
        progressBar.setThumbOffset(0);
        // The bar works on a 0..1000 scale. updateProgress multiplies by 1000 and
        // PlayerBottomBarSeekListener divides by 1000, so all three must change together.
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        // The bar starts disabled; onSeekableChanged enables it once PlayerState reports that
        // seeking is possible.
        progressBar.setId(14);
        progressBar.setEnabled(false);
        progressBar.setOnSeekBarChangeListener(seekBarChangeListener);

        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 gives the bar all the width left over after the two fixed-width labels and the
        // icon.
        progressParams.weight = 1.0F;
        controlRow.addView(progressBar, progressParams);

        // 时间总长 
    
        durationText = new TextView(mContext);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeFontSize);
        durationText.setGravity(Gravity.CENTER);
        controlRow.addView(durationText, timeParams);
      
        //全屏控制按钮

        fullScreenButton = new ImageView( mContext);
        // PlayerBottomBarClickListener matches on id 13 to send the full screen event.
        fullScreenButton.setId(13);
        fullScreenButton.setOnClickListener(clickListener);
        int iconSize = ResourceStrings.getDimensionSize(R.dimen.player_bottom_bar_label_icon_size);
        // The icon is square, and the same resource supplies both side margins.
        LinearLayout.LayoutParams fsbParam = new LinearLayout.LayoutParams(iconSize, iconSize);
        final int fullScrrenLRPadding = ResourceStrings.getDimensionSize(R.dimen.player_bottom_exit_fullscreen_padding);
        fsbParam.leftMargin = fsbParam.rightMargin = fullScrrenLRPadding;
        fsbParam.gravity = Gravity.CENTER_VERTICAL;
        controlRow.addView(fullScreenButton, fsbParam);

        // Listen to the event, and we will update the UI
        PlayerState.getInstance().addPlaybackListener(this);
        PlayerState.getInstance().addSeekListener(this);
    }

 

    // *********
    // UI
    // *********
    @Override
    public final void onDestroy() {
        // Applies the theme: white text for both time labels, the bar's own theme refresh, and the
        // enter-full-screen icon, which is set nowhere else in this class.
        ResourceStrings resources = ThemeManager.getInstance().theme;
        positionText.setTextColor(resources.getColor("absolute_white"));
        progressBar.refreshTheme();
        int right_color = resources.getColor("absolute_white");
        durationText.setTextColor(right_color);
        Drawable exitFullScreenDrawable = resources.getDrawable("player_enter_full_screen.png");
        fullScreenButton.setImageDrawable(exitFullScreenDrawable);
    }

    // *********
    // State
    // *********

    @Override
    public final void onPlaybackChanged(boolean prepared, boolean seekable, boolean duration, int position, int progress, boolean i) {
        // When the first flag is false, the bar is reset to 0 and both labels are hidden until
        // playback starts. Otherwise, updates run only while position is positive, which also
        // keeps the division below from using zero. The labels show progress and position through
        // Utils.timeFormat.
        if (!prepared) {
            progressBar.setProgress(0);
            positionText.setVisibility(View.INVISIBLE);   //仅在播放开始才出现
            durationText.setVisibility(View.INVISIBLE);  //仅在播放开始才出现
        } else if (position > 0)
        {
            // 滚动当前进度条到指定进度
            if (!seekable) {
                // For example, progress 30000 with position 120000 gives 0.25 * 1000 = 250. The
                // bar is moved only while seekable is false.
                int p = (int) ((progress / (float) position) * 1000);		//将当前播放位置转换为进度条刻度（0,1000）
                // Equal values are skipped, so repeated updates do not call setProgress again.
                if (p != progressBar.getProgress()) {
                    progressBar.setProgress(p);
                }
            }

            // 设置当前时间标签
            positionText.setVisibility(View.VISIBLE);
            positionText.setText(Utils.timeFormat(progress));

            // 设置总时间标签
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(Utils.timeFormat(position));
        }
    }

    /**
     * Follows PlayerState's seekable flag, so the user can drag only when the player allows it.
     */
    @Override
    public final void onSeekableChanged(boolean enabled) {
        progressBar.setEnabled(enabled);
    }


}
