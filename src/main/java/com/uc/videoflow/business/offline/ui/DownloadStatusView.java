/*
 * Shows a download item's state as an icon followed by a text label in a horizontal row. setState
 * sets the label's text, visibility and color and the icon for the finished, downloading and
 * paused states. The view starts idle with neither set.
 */
package com.uc.videoflow.business.offline.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class DownloadStatusView extends LinearLayout {
    private int state = StatusState.STATE_IDLE;
    private ImageView icon;
    private TextView label;

    public DownloadStatusView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);

        icon = new ImageView(getContext());
        addView(icon);

        label = new TextView(getContext());
        label.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In a horizontal LinearLayout this centers the label vertically beside the icon.
        lp.gravity = Gravity.CENTER;
        addView(label, lp);
    }

    public final void setState(int state) {
        // Repeating the current state does nothing. Because the view starts in STATE_IDLE, calling
        // setState(STATE_IDLE) on a new view changes nothing.
        if (this.state != state) {
            this.state = state;
            // Idle or any unknown value updates the stored state but leaves the label and icon as
            // they were.
            if (this.state == StatusState.STATE_FINISHED) {
                label.setVisibility(View.GONE);
            } else if (this.state == StatusState.STATE_DOWNLOADING) {
                label.setVisibility(View.VISIBLE);
                label.setText(ThemeUtil.getStringById(R.string.video_offline_downloading));
            } else if (this.state == StatusState.STATE_PAUSED) {
                label.setVisibility(View.VISIBLE);
                label.setText(ThemeUtil.getStringById(R.string.video_offline_pause));
            }
            // The label color is set only for downloading and paused; the finished state hides the
            // label instead, so its color is left as before.
            if (this.state == StatusState.STATE_FINISHED) {
                icon.setImageDrawable(ThemeUtil.getDrawable("video_offline_play.png"));
            } else if (this.state == StatusState.STATE_DOWNLOADING) {
                icon.setImageDrawable(ThemeUtil.getDrawable("video_offline_download.png"));
                label.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
            } else if (this.state == StatusState.STATE_PAUSED) {
                icon.setImageDrawable(ThemeUtil.getDrawable("video_offline_pause.png"));
                label.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
            }
        }
    }

    /**
     * Values run from 1 for idle to 4 for finished; setState compares them only for equality.
     */
    public static final class StatusState {
        public static final int STATE_IDLE = 1;
        public static final int STATE_DOWNLOADING = 2;
        public static final int STATE_PAUSED = 3;
        public static final int STATE_FINISHED = 4;

        /**
         * Lists the four states in ascending order.
         */
        private static final int[] ALL_STATES = {
                STATE_IDLE,
                STATE_DOWNLOADING, STATE_PAUSED,
                STATE_FINISHED
        };
    }
}
