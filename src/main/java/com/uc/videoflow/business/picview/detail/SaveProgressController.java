/*
 * Owns the views for a picture-save progress display. ProgressRingView draws an icon and a ring
 * whose white arc grows with progress, which animators feed in through ProgressUpdateListener.
 * cancel undoes the display: it ends both animators after removing their listeners, removes
 * whichever of the two views is attached, and clears the container's background.
 */
package com.uc.videoflow.business.picview.detail;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.system.context.AppContext;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public final class SaveProgressController {

    public ValueAnimator expandAnimator;
    public ValueAnimator collapseAnimator;

    public ProgressRingView progressView;
    public View background;
    public RelativeLayout container;
    public int ringSize;

    SaveListener listener;

    public SaveProgressController(SaveListener listener, RelativeLayout container) {
        this.container = container;
        this.listener = listener;
        // ringSize must be set before the ring view is built, because that view's constructor
        // centres the icon with it.
        ringSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_gallery_download_view_width);
        progressView = new ProgressRingView(AppContext.mContext);
        background = new View(AppContext.mContext);
        background.setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_white"));
    }

    public final void cancel() {
        if (expandAnimator != null) {
            // Listeners are removed first, so end() jumps the animator to its final value without
            // running their start or end callbacks.
            expandAnimator.removeAllListeners();
            expandAnimator.end();
        }
        if (collapseAnimator != null) {
            collapseAnimator.removeAllListeners();
            collapseAnimator.end();
        }
        // The parent checks let cancel run whether or not the views were ever added, and let it
        // run more than once.
        if (progressView.getParent() != null) {
            container.removeView(progressView);
        }
        if (background.getParent() != null) {
            container.removeView(background);
        }
        container.setBackgroundColor(Color.TRANSPARENT);
    }

    public final class ProgressRingView extends View {

        float progress;
        private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap icon;
        private RectF ringBounds = new RectF();
        private Rect bitmapSrc = new Rect();
        private Rect bitmapDst = new Rect();

        public ProgressRingView(Context context) {
            super(context);
            ringPaint.setStrokeWidth(2);
            ringPaint.setStyle(Paint.Style.STROKE);
            icon = ThemeManager.getInstance().currentTheme.getBitmap("pic_save_icon.png");

            if (icon != null) {
                bitmapSrc.set(0, 0, icon.getWidth(), icon.getHeight());
                // Example: ringSize 120 and an icon 40 wide gives a destination of x 40 to 80, y 0
                // to 40, so the icon is centred horizontally at the top.
                bitmapDst.set((ringSize - icon.getWidth()) / 2, 0, (ringSize + icon.getWidth()) / 2, icon.getHeight());
            }
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (icon != null) {
                canvas.drawBitmap(icon, bitmapSrc, bitmapDst, bitmapPaint);
                ringBounds.set(0, 0, ringSize, ringSize);
                // Example: ringSize 120 and an icon 40 wide gives an inset of 22, so the ring's
                // bounds run from 22 to 98.
                ringBounds.inset(icon.getWidth() / 2 + 2, icon.getWidth() / 2 + 2);

                ringPaint.setColor(ThemeManager.getInstance().currentTheme.getColor("default_20_gray"));
                // A gray track of 330 degrees starts at -75 degrees and leaves a 30-degree gap;
                // the white arc covers 330 × progress, so a progress of 0.5 draws 165 degrees.
                canvas.drawArc(ringBounds, -75, 330, false, ringPaint);

                ringPaint.setColor(ThemeManager.getInstance().currentTheme.getColor("default_white"));
                canvas.drawArc(ringBounds, -75, 330 * progress, false, ringPaint);
            }
        }
    }

    public interface SaveListener {
        void onFinish();
    }
}
