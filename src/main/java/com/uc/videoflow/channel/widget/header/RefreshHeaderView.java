/*
 * Draws the refresh header by hand rather than with child views. The owner sets the four strings
 * and the optional bitmap and pushes the pull state through setState. onDraw picks one text and
 * centres it horizontally near the bottom edge.
 */
package com.uc.videoflow.channel.widget.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;

/**
 * Content of the pull-to-refresh header: one line of text that follows the pull state (keep
 * pulling, release, loading) or a hint. An optional background bitmap is drawn behind it.
 */
public final class RefreshHeaderView extends View {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_LOADING = 2;

    public String continuePullText;
    public String releaseText;
    public String loadingText;
    public String hintText;
    public Bitmap bitmap;
    int state = STATE_PULL;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RefreshHeaderView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ThemeUtil.dipToPixel(13.0f));
    }

    public final void setState(int state) {
        // The view redraws only when the state really changes, so repeating the same state during
        // a pull costs nothing.
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }

    public final void release() {
        // This only drops the reference; the bitmap is not recycled here.
        bitmap = null;
    }

    private String currentText() {
        // A non-empty hint beats every state, and any unknown state value falls back to the
        // keep-pulling text.
        if (!TextUtils.isEmpty(hintText)) {
            return hintText;
        }
        switch (state) {
            case STATE_RELEASE:
                return releaseText;
            case STATE_LOADING:
                return loadingText;
            default:
                return continuePullText;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // A recycled bitmap is skipped because drawing one throws. Otherwise the bitmap is centred
        // horizontally at the top.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2.0f, 0, null);
        }
        String text = currentText();
        if (!TextUtils.isEmpty(text)) {
            textPaint.setColor(ThemeManager.getInstance().theme.getColor("default_grey"));
            // The baseline sits one text size above the bottom edge, e.g. 39 px on a 60 px high
            // view with 21 px text.
            float y = getHeight() - textPaint.getTextSize();
            canvas.drawText(text, getWidth() / 2.0f, y, textPaint);
        }
    }
}
