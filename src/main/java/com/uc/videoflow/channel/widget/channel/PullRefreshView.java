/*
 * Holds the drawing state shared with the animation listeners. Each listener writes progress,
 * curveY, drawOffset, fadeOffset or state and calls invalidate, and dispatchDraw chooses the
 * stroke to draw from state. The end listeners move it through PULLING, RELEASED, BOUNCING and
 * FADING_OUT, each setting the next state before starting its animator set. Every stroke uses one
 * green paint with a green-to-white gradient and is drawn before the child views, so the guide
 * image and text stay on top.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.videoflow.R;

/**
 * Overlay that plays a pull-to-refresh guide animation: a line grows from the
 * title bar, bends into a curve, bounces back and then falls away.
 */
public final class PullRefreshView extends FrameLayout {
    /**
     * Shared animation fraction written by AlphaUpdateListener, CurveUpdateListener and
     * FallUpdateListener. The RELEASED/BOUNCING branch scales the curve's control points by it,
     * and 0 gives a straight line.
     */
    float progress;
    TextView guideText;
    ImageView guideImage;
    /**
     * Single stroke paint for every stage; listeners change its alpha, and dispatchDraw replaces
     * its shader on every draw.
     */
    ThemePaint paint;
    /**
     * Reused for the curve and reset before each RELEASED/BOUNCING draw.
     */
    private Path path;
    /**
     * Y of the curve's end in pixels, set by CurveUpdateListener and FallUpdateListener; it
     * already includes the title bar height.
     */
    float curveY;
    /**
     * Pixels by which both ends of the FADING_OUT line are pushed down.
     */
    float fadeOffset;
    /**
     * Length in pixels of the PULLING line below the title bar, set by OffsetUpdateListener.
     */
    float drawOffset;
    /**
     * One of the AnimState constants; it chooses the branch in dispatchDraw.
     */
    int state;

    public PullRefreshView(Context context) {
        super(context);
        state = AnimState.IDLE;
        paint = new ThemePaint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ThemeManager.getInstance().theme
                .getColor("default_green"));
        path = new Path();

        guideImage = new ImageView(getContext());
        guideImage.setImageDrawable(ThemeUtil.getDrawable("guide_refresh"
                + ".png"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ThemeUtil.dipToPixel(54f),
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The image top sits 10 dp above the point 140 dp below the title bar, where the START
        // line ends.
        layoutParams.topMargin = ThemeUtil.dipToPixel(140f)
                + (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height)
                - ThemeUtil.dipToPixel(10f);
        // Places the image's right edge 3 dp right of the screen centre. Example with a 1080 px
        // width at density 3: 540 - 162 + 9 = 387 px.
        layoutParams.leftMargin = DeviceInfo.screenWidth / 2
                - ThemeUtil.dipToPixel(54f) + ThemeUtil.dipToPixel(3);
        addView(guideImage, layoutParams);

        guideText = new TextView(getContext());
        guideText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ThemeUtil.dipToPixel(14f));
        guideText.setTextColor(ThemeManager.getInstance().theme
                .getColor("default_green"));
        guideText.setText("下拉刷新啊");
        layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The text sits 60 dp below the end of the START line.
        layoutParams.topMargin = ThemeUtil.dipToPixel(140f)
                + (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height)
                + ThemeUtil.dipToPixel(60f);
        addView(guideText, layoutParams);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        switch (state) {
            case AnimState.START: {
                // The line's x is 2 dp left of the screen centre. Example with a 1080 px width at
                // density 3: 540 - 6 = 534 px.
                float startX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                float startY = (int) ThemeUtil
                        .getDimensionSize(R.dimen.titlebar_height);
                float endX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                float endY = DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 140)
                        + (int) ThemeUtil
                        .getDimensionSize(R.dimen.titlebar_height);
                // The gradient spans exactly the drawn segment, green at the title bar end and
                // white at the far end, so the repeat mode never shows.
                LinearGradient linearGradient = new LinearGradient(startX,
                        startY, endX, endY, ThemeManager.getInstance().theme
                        .getColor("default_green"), ThemeManager.getInstance().theme
                        .getColor("default_white"), Shader.TileMode.REPEAT);
                paint.setShader(linearGradient);
                canvas.drawLine(startX, startY, endX, endY, paint);
                break;
            }
            case AnimState.PULLING: {
                float startX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                float startY = (int) ThemeUtil
                        .getDimensionSize(R.dimen.titlebar_height);
                float endX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                // drawOffset already holds pixels, so adding the title bar height puts the end
                // between 140 dp and 252 dp below the title bar.
                float endY = drawOffset
                        + (int) ThemeUtil
                        .getDimensionSize(R.dimen.titlebar_height);
                LinearGradient linearGradient = new LinearGradient(startX,
                        startY, endX, endY, ThemeManager.getInstance().theme
                        .getColor("default_green"), ThemeManager.getInstance().theme
                        .getColor("default_white"), Shader.TileMode.REPEAT);
                paint.setShader(linearGradient);
                canvas.drawLine(startX, startY, endX, endY, paint);
                break;
            }
            case AnimState.RELEASED:
            case AnimState.BOUNCING: {
                float startX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                float startY = (int) ThemeUtil
                        .getDimensionSize(R.dimen.titlebar_height);
                float endX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                float endY = curveY;
                path.reset();
                path.moveTo(startX, startY);
                // At progress 0 both control points sit on the start point, so the curve is a
                // plain line. At progress 1 the first point pulls 20 dp left at 30% of the height
                // and the second 30 dp right at 60%, making an S bend.
                path.cubicTo(
                        startX - ThemeUtil.dipToPixel(20) * progress,
                        startY + (endY - startY) * 0.3f * progress,
                        startX + ThemeUtil.dipToPixel(30) * progress,
                        startY + (endY - startY) * 0.6f * progress, endX,
                        endY);
                LinearGradient linearGradient = new LinearGradient(startX,
                        startY, endX, endY, ThemeManager.getInstance().theme
                        .getColor("default_green"), ThemeManager.getInstance().theme
                        .getColor("default_white"), Shader.TileMode.REPEAT);
                paint.setShader(linearGradient);
                canvas.drawPath(path, paint);
                break;
            }
            case AnimState.FADING_OUT: {
                float startX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                // Both ends move by fadeOffset, so the line keeps its 250 dp length as it slides
                // down.
                float startY = (int) ThemeUtil
                        .getDimensionSize(R.dimen.titlebar_height) + fadeOffset;
                float endX = DeviceInfo.screenWidth * 0.5f
                        - DisplayUtil.dpToPx(SystemUtil.appContext.getApplicationContext(), 2);
                float endY = DisplayUtil
                        .dpToPx(SystemUtil.appContext.getApplicationContext(), 250)
                        + (int) ThemeUtil
                        .getDimensionSize(R.dimen.titlebar_height) + fadeOffset;
                LinearGradient linearGradient = new LinearGradient(startX,
                        startY, endX, endY, ThemeManager.getInstance().theme
                        .getColor("default_green"), ThemeManager.getInstance().theme
                        .getColor("default_white"), Shader.TileMode.REPEAT);
                paint.setShader(linearGradient);
                canvas.drawLine(startX, startY, endX, endY, paint);
                break;
            }
        }
        // Drawn after the stroke so the image and text cover it.
        super.dispatchDraw(canvas);
    }

    /**
     * Int stage constants numbered 1 to 6 in animation order; any other state value makes
     * dispatchDraw draw only the children.
     */
    static final class AnimState {
        public static final int IDLE = 1;
        public static final int START = 2;
        public static final int PULLING = 3;
        public static final int RELEASED = 4;
        public static final int BOUNCING = 5;
        public static final int FADING_OUT = 6;
        private static final int[] values = {IDLE, START, PULLING, RELEASED,
                BOUNCING, FADING_OUT};

        /**
         * Returns a copy so callers cannot alter the shared array.
         */
        public static int[] getValues() {
            return values.clone();
        }

        protected AnimState() {
        }
    }
}
