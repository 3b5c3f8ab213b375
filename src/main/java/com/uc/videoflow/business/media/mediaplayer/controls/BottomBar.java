/*
 * Builds the player's bottom control strip: one row holding elapsed time, a seek bar on a 0..1000
 * scale, total duration and an exit icon, all inside a public container. The constructor lays out
 * the views and subscribes the bar to PlayerState playback and seek updates and to RelatedManager
 * list changes. onPlaybackChanged fills in the time labels and, while the stream is not seekable,
 * sets the bar position. onSeekableChanged decides whether the user can drag the bar. Taps and
 * drags become listener events through BottomBarClickListener and BottomBarSeekListener, which
 * onInit creates.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.widget.ProgressSeekBar;
import com.uc.webview.export.utility.Utils;

import java.util.List;

public final class BottomBar extends BaseController implements
        RelatedManager.ListChangeListener,
        PlayerState.SeekListener,
        PlayerState.PlaybackListener {

    public LinearLayout container;
    private ProgressSeekBar progressBar;
    private LinearLayout timeRow;
    private ImageView exitButton;
    private TextView elapsedText;
    private TextView durationText;

    private View.OnClickListener barClickListener;
    private SeekBar.OnSeekBarChangeListener seekListener;

    public BottomBar(Context context, EventListener listener) {
        super(context, listener);
        ResourceStrings resources = ThemeManager.getInstance().strings;
        int imageSize = resources.getDimensionSize(R.dimen.player_bottom_img_label_size);
        int labelPadding = resources.getDimensionSize(R.dimen.player_bottom_img_label_margin);

        container = new LinearLayout(mContext);
        container.setId(22);
        // setOnClickListener marks a view clickable even when it is given null, so taps on empty
        // parts of the bar are consumed here instead of reaching views underneath.
        container.setOnClickListener(null);
        int innerHeight = resources.getDimensionSize(R.dimen.player_bottom_bar_inner_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, innerHeight);

        timeRow = new LinearLayout(mContext);
        container.addView(timeRow, params);

        elapsedText = new TextView(mContext);
        float timeSize = resources.getDimensionSize(R.dimen.player_bottom_bar_time_size);
        int timeWidth = resources.getDimensionSize(R.dimen.player_bottom_time_width);
        // Dimension sizes are already in pixels, so COMPLEX_UNIT_PX stops them from being scaled a
        // second time as sp.
        elapsedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        elapsedText.setGravity(Gravity.CENTER);
        // The same fixed-width params are reused for durationText, so both time labels keep equal
        // width and the seek bar between them does not shift when the digit count changes.
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(timeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER_VERTICAL;
        timeRow.addView(elapsedText, timeParams);

        progressBar = new ProgressSeekBar(mContext);
        progressBar.setThumbOffset(0);
        // Progress is kept in thousandths of the duration; BottomBarSeekListener divides by 1000
        // to turn it back into a fraction.
        progressBar.setMax(1000);
        progressBar.setProgress(0);
        // The bar stays disabled until onSeekableChanged(true) arrives, so the user cannot drag it
        // before the player reports that seeking is possible.
        progressBar.setEnabled(false);
        progressBar.setOnSeekBarChangeListener(seekListener);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.CENTER_VERTICAL;
        barParams.weight = 1;
        timeRow.addView(progressBar, barParams);

        durationText = new TextView(mContext);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
        durationText.setGravity(Gravity.CENTER);
        timeRow.addView(durationText, timeParams);

        exitButton = new ImageView(mContext);
        // Id 31 is the value BottomBarClickListener matches to send event 10023 on a tap.
        exitButton.setId(31);
        exitButton.setOnClickListener(barClickListener);
        int iconSize = resources.getDimensionSize(R.dimen.player_bottom_bar_label_icon_size);
        LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        exitParams.leftMargin = resources.getDimensionSize(R.dimen.player_bottom_exit_fullscreen_padding);
        exitParams.rightMargin = exitParams.leftMargin;
        exitParams.gravity = Gravity.CENTER_VERTICAL;
        timeRow.addView(exitButton, exitParams);


        // Registering with these shared singletons is what feeds onPlaybackChanged,
        // onSeekableChanged and onListChanged; nothing in this class removes the registrations.
        PlayerState.getInstance().addPlaybackListener(this);
        PlayerState.getInstance().addSeekListener(this);
        RelatedManager.getInstance().addListener(this);
    }

    @Override
    protected void onInit() {
        barClickListener = new BottomBarClickListener(this);

        seekListener = new BottomBarSeekListener(this);
    }

    @Override
    public boolean onEvent(int eventCode, EventParams args, EventParams mutable) {
        return false;
    }

    @Override
    public boolean handle(int eventCode, EventParams args, EventParams mutable) {
        return false;
    }

    @Override
    protected void registerComponents(List binder) {
        // Subscribes this controller to the MediaPlayerHost state group, whose Playing flag
        // configureStates binds to.
        binder.add(EventRouter.MediaPlayerHost.class);
    }

    @Override
    protected void configureStates(EventRouter router) {
        // View id 25 gets true while the Playing flag is set and false under the bitwise
        // complement of that flag; the changes are delivered to BottomBarEventListener.
        router.forView(25)
                .whenState(EventRouter.MediaPlayerHost.Playing.flag).setValue(true)
                .whenState(~EventRouter.MediaPlayerHost.Playing.flag).setValue(false);
        router.addCallback(new BottomBarEventListener(this));
    }

    /**
     * Example: with a buffer available, not seekable, position 30 and duration 120 give (30 / 120)
     * * 1000 = 250, so the bar sits at a quarter and the labels show Utils.timeFormat of 30 and
     * 120.
     */
    @Override
    public void onPlaybackChanged(boolean bufferAvailable, boolean seekable, boolean isLive, int duration, int position, boolean fullScreen) {
        // Without buffered data the bar returns to 0 and both time labels are hidden. They keep
        // their space because INVISIBLE is used rather than GONE.
        if (!bufferAvailable) {
            progressBar.setProgress(0);
            elapsedText.setVisibility(View.INVISIBLE);
            durationText.setVisibility(View.INVISIBLE);
        } else if(duration > 0) {
            // Converting to float before dividing keeps the fraction; with int division, any
            // position short of the duration would give 0.
            float modifySecond = position;
            // The bar is moved from playback only when seekable is false; otherwise its position
            // is left as it is.
            if(!seekable) {
                int progress = (int) ((modifySecond / duration)
                        * 1000.0F);
                if (progress != progressBar.getProgress()) {
                    progressBar.setProgress(progress);
                }
            }
            elapsedText.setVisibility(View.VISIBLE);
            elapsedText.setText(Utils.timeFormat(position));
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(Utils.timeFormat(duration));

        }
    }

    @Override
    public void onSeekableChanged(boolean enabled) {
        progressBar.setEnabled(enabled);
    }

    @Override
    public void onListChanged(boolean hasItems) {
    }

    @Override
    public void refreshTheme() {
        ResourceStrings resources = ThemeManager.getInstance().strings;
        elapsedText.setTextColor(resources.getColor("absolute_white"));
        progressBar.refreshTheme();
        durationText.setTextColor(resources.getColor("absolute_white"));
        exitButton.setImageDrawable(resources.getDrawable("icon_video_exit_fullscreen.png"));
    }
}
