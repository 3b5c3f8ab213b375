/*
 * Paints a progress fill behind a short status text for one download. The downloader reports
 * through the ProgressRecord that getRecord returns, and the record forwards each report to
 * updateState. updateState stores the status, clamps the percent and picks the text. onDraw paints
 * the filled part only while the download is running or paused. The colours are set only in
 * applyTheme, so they stay as they are until it runs again.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.base.download.DownloadRecord;
import com.uc.videoflow.base.download.DownloadStatus;

/**
 * Download button of an app card. It follows the download of downloadUrl through a DownloadRecord
 * registered with the downloader, fills itself by the progress and shows the state as text.
 */
public final class DownloadProgressView extends TextView {
    /**
     * These values reuse the downloader's status codes, so a status from onStateChanged can be
     * stored in state unchanged.
     */
    public static final class State {
        public static final int IDLE = 0;
        public static final int DOWNLOADING = DownloadStatus.DOWNLOADING;
        public static final int PAUSED = DownloadStatus.PAUSED;
        public static final int FINISHED = DownloadStatus.FINISHED;
        public static final int FAILED = DownloadStatus.FAILED;

        private State() {
        }
    }

    public int state = State.IDLE;
    public String downloadUrl;
    public String appName;
    public View.OnClickListener clickListener;
    /**
     * This is a percent from 0 to 100, and setProgress keeps it in that range.
     */
    private float progress;
    private final Paint progressPaint = new Paint();
    private ProgressRecord record;

    public DownloadProgressView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setText(getDefaultText());
        applyTheme();
    }

    public final void applyTheme() {
        setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        progressPaint.setColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        invalidate();
    }

    /**
     * The record through which the downloader reports this view's URL. Made once; its URL is set
     * again on each call because a reused view follows another card.
     */
    public final DownloadRecord getRecord() {
        if (record == null) {
            record = new ProgressRecord();
        }
        record.url = downloadUrl;
        return record;
    }

    public final String getDefaultText() {
        // When no app name is set, the label falls back to an arrow, so a null or empty name never
        // leaves the button blank.
        return appName != null && appName.length() > 0 ? appName : "↓";
    }

    public final void setProgress(float percent) {
        // For example, 130 becomes 100 and -5 becomes 0, so the fill never runs past the view's
        // width.
        progress = Math.max(0.0f, Math.min(100.0f, percent));
        invalidate();
    }

    public final void updateState(int status, float percent) {
        state = status;
        setProgress(percent);
        switch (status) {
            case DownloadStatus.DOWNLOADING:
                // The cast truncates, so 42.9 shows as 42%.
                setText((int) progress + "%");
                break;
            case DownloadStatus.PAUSED:
                setText("||");
                break;
            case DownloadStatus.FINISHED:
                setText("✓");
                break;
            case DownloadStatus.FAILED:
                setText("!");
                break;
            // Any other status, IDLE included, shows the app name or the arrow.
            default:
                setText(getDefaultText());
                break;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (state == State.DOWNLOADING || state == State.PAUSED) {
            // The fill width is that percent of the view's width, so at 40% a 200 px view is
            // filled from 0 to 80 px. It is drawn before super.onDraw so the text stays on top.
            canvas.drawRect(0, 0, getWidth() * progress / 100.0f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }

    private final class ProgressRecord extends DownloadRecord {
        @Override
        public void onStateChanged(int status, float percent) {
            updateState(status, percent);
        }
    }
}
