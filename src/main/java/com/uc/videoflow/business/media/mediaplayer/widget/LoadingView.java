/*
 * Custom view that draws a themed loading bitmap stretched over the whole view, turned a further
 * 10 degrees on each frame, with text on top. It keeps animating by requesting a redraw after
 * every draw while it is visible. Callers set the public text fields and paints; the bitmap is
 * taken from the current theme once, in the constructor.
 */
package com.uc.videoflow.business.media.mediaplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;

public final class LoadingView extends View {
    private String centerText = "";
    public String primaryText;
    public String secondaryText;
    /**
     * Used only as a switch: zero or below draws centerText alone, any positive value draws
     * primaryText and secondaryText side by side.
     */
    public float textSplit = -1;
    /**
     * Degrees; the first frame advances it to 20, and modulo 360 wraps it, e.g. 350 becomes 0.
     */
    private float rotationAngle = 10.0F;
    private Paint loadingPaint;
    private Bitmap loadingBitmap;
    private Matrix mMatrix;
    public Paint textPaint = new Paint();
    public Paint secondaryTextPaint;
    private Rect textBounds;

    public LoadingView(Context context) {
        super(context);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(15.0f);
        this.textPaint.setAntiAlias(true);
        textBounds = new Rect();
        this.secondaryTextPaint = new Paint();
        this.secondaryTextPaint.setColor(Color.BLACK);
        this.secondaryTextPaint.setTextSize(15.0f);
        this.secondaryTextPaint.setAntiAlias(true);
        this.mMatrix = new Matrix();
        this.loadingPaint = new Paint();
        ThemeManager themeManager = ThemeManager.getInstance();
        this.loadingBitmap = themeManager.currentTheme.getBitmap("video_loading.png");
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (getVisibility() == View.VISIBLE) {
            int bitmapWidth = this.loadingBitmap.getWidth();
            int bitmapHeight = this.loadingBitmap.getHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            this.mMatrix.reset();
            // Scale about the origin first so the bitmap fills the view exactly, e.g. a 40x40
            // bitmap in an 80x120 view scales by 2 and 3; the rotation is then applied about the
            // view centre.
            this.mMatrix.postScale((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight, 0, 0);
            this.rotationAngle = ((10 + this.rotationAngle) % 360);
            this.mMatrix.postRotate(this.rotationAngle, viewWidth / 2, viewHeight / 2);
            Context context = getContext();
            Bitmap bitmap = this.loadingBitmap;
            Matrix matrix = this.mMatrix;
            Paint paint = this.loadingPaint;
            // The returned paint may be the shared ThemeUtil.nightCoverPaint; only a different,
            // non-null paint has its color filter cleared after drawing.
            paint = ThemeUtil.applyNightCover(context, paint);
            canvas.drawBitmap(bitmap, matrix, paint);
            if ((paint != ThemeUtil.nightCoverPaint) && (paint != null)) {
                paint.setColorFilter(null);
            }
            if (this.textSplit <= 0F) {
                this.textPaint.getTextBounds(centerText, 0, centerText.length(), textBounds);
                int x = getWidth() >> 1 - textBounds.centerX();
                int y = getHeight() >> 1 - textBounds.centerY();
                canvas.drawText(centerText, x, y, textPaint);
            } else {
                textPaint.getTextBounds(primaryText, 0, primaryText.length(), textBounds);
                int primaryCenterX = textBounds.centerX();
                int primaryCenterY = textBounds.centerY();
                int primaryWidth = textBounds.width();
                secondaryTextPaint.getTextBounds(secondaryText, 0, secondaryText.length(), textBounds);
                int secondaryCenterX = textBounds.centerX();
                int secondaryCenterY = textBounds.centerY();
                // Both parts start from one x and share one baseline; the second part is shifted
                // right by the primary width plus an eighth of the primary text size, e.g. 15 / 8
                // = 1.875 px at the default size.
                int x = getWidth() / 2 - (primaryCenterX + secondaryCenterX);
                int y = getHeight() / 2 - Math.min(primaryCenterY, secondaryCenterY);
                canvas.drawText(primaryText, x, y, textPaint);
                canvas.drawText(secondaryText, x + primaryWidth + textPaint.getTextSize() / 8.0f, y, secondaryTextPaint);
            }
            // Requests the next frame, which turns the bitmap again; nothing is redrawn while the
            // view is not VISIBLE.
            postInvalidate();
        }
    }
}
