/*
 * Shows a download button whose background doubles as a progress bar, with an optional icon and a
 * single line of text centered on top. setProgress, on a 0 to 100 scale, drives the whole look. It
 * redraws the bar and switches between idle, in-progress and completed states, changing text
 * color, icon visibility and enabled state. animateProgress tweens toward a target by calling
 * setProgress on every frame through ProgressAnimatorUpdater. onMeasure sizes the bar to the full
 * button, and onTouchEvent can recolor the text while the button is pressed.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public class DownloadProgressButton extends FrameLayout {
    public TextView textView;
    private LinearLayout textContainer;
    /**
     * Percent complete, 0 to 100: the bar fills progress / 100 of the width, and 99.99 or more
     * counts as done.
     */
    public float progress = 0f;
    private boolean pressable;
    /**
     * Text colors per state, applied by setProgress, markCompleted and onTouchEvent. They stay 0
     * until assigned.
     */
    public int progressTextColor;
    public int normalTextColor;
    public int pressedTextColor;
    public int progressPressedTextColor;
    public ProgressBarView progressBar;
    private ValueAnimator progressAnimator;
    public ImageView downloadIcon;

    public DownloadProgressButton(Context context) {
        super(context);
        ResourceStrings rString = ThemeManager.getInstance().resourceStrings;
        progressBar = new ProgressBarView(context);
        // Added first so it draws beneath the text row. The 1 px width and wrap-content height are
        // replaced in onMeasure, which gives the bar the button's full size.
        addView(progressBar, 1, -2);

        textContainer = new LinearLayout(context);
        textContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);
        textParams.gravity = Gravity.CENTER;
        int padding = (int) ThemeUtil.getDimensionSize(R.dimen.progress_button_text_padding);
        textParams.leftMargin = textParams.rightMargin = padding;
        addView(textContainer, textParams);

        downloadIcon = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceStrings.getDimensionSize(R.dimen.novel_catalog_btn_download_icon_size),
                ResourceStrings.getDimensionSize(R.dimen.novel_catalog_btn_download_icon_size));
        params.rightMargin = ResourceStrings.getDimensionSize(R.dimen.novel_catalog_btn_download_icon_margin_right);
        params.gravity = Gravity.CENTER_VERTICAL;
        textContainer.addView(downloadIcon, params);

        textView = new TextView(context);
        params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_VERTICAL;
        textContainer.addView(textView, params);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Chooses one of three states by value. 99.99 or more completes the button. Above 0 shows
     * progress, with the icon hidden and the progress text color. 0 or less is the idle look, with
     * the icon shown and the normal text color. Both non-complete states enable the button again,
     * undoing markCompleted.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        progressBar.progress = progress;
        progressBar.invalidate();
        if (progress >= 99.99f) {
            markCompleted();
        } else {
            if (progress > 0f) {
                if (!isEnabled()) {
                    setEnabled(true);
                }

                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                setDownloadIconVisibility(View.GONE);
                textView.setTextColor(progressTextColor);
            } else {
                setEnabled(true);
                setDownloadIconVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setTextColor(normalTextColor);
            }
        }
    }

    /**
     * Tweens from the current progress to target over 300 ms, and each frame goes through setProgress.
     * The animator is created once and its values are replaced before every restart, so a new call
     * cuts a running tween and starts from wherever progress stands.
     */
    public final void animateProgress(float target) {
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            progressAnimator.addUpdateListener(new ProgressAnimatorUpdater(this));
            progressAnimator.setDuration(300L);
        }
        progressAnimator.setFloatValues(progress, target);
        progressAnimator.cancel();
        progressAnimator.start();
    }

    final public void setText(CharSequence charSequence) {
        textView.setText(charSequence);
    }

    /**
     * Only changes visibility when the icon has a drawable; markCompleted hides it without this
     * check.
     */
    private void setDownloadIconVisibility(int i) {
        if (downloadIcon.getDrawable() != null) {
            if (downloadIcon.getVisibility() != i) {
                downloadIcon.setVisibility(i);
            }
        }
    }

    /**
     * Disables the button, so onTouchEvent stops swapping colors and swallows touches. A later
     * setProgress below 99.99 re-enables it.
     */
    public void markCompleted() {
        downloadIcon.setVisibility(View.GONE);
        textView.setTextColor(progressTextColor);
       setEnabled(false);
       progressBar.setVisibility(View.GONE);
   }

    /**
     * When pressable and enabled, swaps text colors for the pressed state. Action 0 (down)
     * presses, 1 (up) and 3 (cancel) release, and 2 (move) releases once the finger leaves the
     * bounds. Before any progress the outline is also filled while pressed. A disabled pressable
     * button returns true, consuming every event without the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        if (!pressable) {
            return super.onTouchEvent(motionevent);
        }
        if (isEnabled()) {
            switch (motionevent.getAction()) {
                case 0:
                    if (progress < 0.0001) {
                        progressBar.setFillStroke(true);
                        textView.setTextColor(pressedTextColor);
                    } else {
                        textView.setTextColor(progressPressedTextColor);
                    }
                    break;
                case 1:
                case 3:
                    if (progress < 0.0001) {
                        progressBar.setFillStroke(false);
                        textView.setTextColor(normalTextColor);
                    } else {
                        textView.setTextColor(progressTextColor);
                    }
                    break;
                case 2:
                    if (motionevent.getX() >= (float)getWidth() ||
                            motionevent.getX() <= 0.0f ||
                            motionevent.getY() >= (float)getHeight() ||
                            motionevent.getY() <= 0.0f) {
                        if (progress < 0.0001) {
                            progressBar.setFillStroke(false);
                            textView.setTextColor(normalTextColor);
                        } else {
                            textView.setTextColor(progressTextColor);
                        }
                    }
                    break;
            }
            return super.onTouchEvent(motionevent);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured pixel sizes are passed as raw measure specs. With no mode bits set,
        // MeasureSpec.getSize returns them unchanged, and ProgressBarView.onMeasure ignores the
        // mode, so the bar matches the button.
        progressBar.measure(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Draws the button's background in order: a filled rounded rect, its outline, then a rounded
     * progress bar from the left edge.
     */
    public final class ProgressBarView extends View {
        public Paint strokePaint;
        public Paint fillPaint;
        public Paint progressPaint;

        float progress = 0;
        private int cornerRadius;
        private RectF rect = new RectF();

        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
        }

        /**
         * FILL_AND_STROKE makes the outline paint cover the whole rect, giving a solid pressed
         * background under the progress bar.
         */
        public final void setFillStroke(boolean isFill) {
            strokePaint.setStyle(isFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            invalidate();
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            rect.left = 0f;
            rect.top = 0f;
            rect.right = getWidth();
            rect.bottom = getHeight();
            canvas.drawRoundRect(rect, (float) cornerRadius, (float) cornerRadius, fillPaint);
            canvas.drawRoundRect(rect, (float) cornerRadius, (float) cornerRadius, strokePaint);
            rect.left = 0f;
            rect.top = 0f;
            // The width scales with percent: a width of 200 at progress 40 gives a bar 80 px wide.
            rect.right = getWidth() * (progress / 100f);
            rect.bottom = getHeight();
            canvas.drawRoundRect(rect, (float) cornerRadius, (float) cornerRadius, progressPaint);
            rect.left = rect.right - (float) cornerRadius;
            rect.top = 0f;
            rect.right = rect.right;
            rect.bottom = getHeight();
        }

        public ProgressBarView(Context context) {
            super(context);
            strokePaint = new Paint();
            progressPaint = new Paint();
            fillPaint = new Paint();
            // 3 dp in pixels, shared by every rounded rect drawn.
            cornerRadius = (int) DisplayUtil.convertDipToPx(context, 3f);
            strokePaint.setAntiAlias(true);
            ResourceStrings rString = ThemeManager.getInstance().resourceStrings;
            strokePaint.setStrokeWidth(ResourceStrings.getDimensionSize(R.dimen.novel_catalog_btn_download_stroke_width));
            strokePaint.setStrokeWidth(1.0f);
            strokePaint.setStyle(Paint.Style.STROKE);

            progressPaint.setAntiAlias(true);
            fillPaint.setAntiAlias(true);
            // The fill is transparent; the stroke and progress colors are not set in this
            // constructor.
            fillPaint.setColor(Color.TRANSPARENT);
        }
    }
}
