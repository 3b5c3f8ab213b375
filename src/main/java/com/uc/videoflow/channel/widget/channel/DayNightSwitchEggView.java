/*
 * Draws a line from the top edge at touchX to the near edge of a stroked circle centred at
 * (circleS, circleY), but only while enabled and not IDLE. On early launches, unless the WebView
 * core type is 2 or "hadshow_egg" is set, the constructor starts a delayed animator whose
 * SwitchEggUpdateListener drops the circle to defaultHeight plus offsetY. checkHit activates the
 * view from touchX and touchY, showCircleAnim lifts the circle away, and showBubbleAnim stores the
 * preference so the drop is not replayed.
 */
package com.uc.videoflow.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnticipateOvershootInterpolator;

import com.uc.base.system.LaunchStats;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.webview.export.WebView;

public class DayNightSwitchEggView extends View {
    private static final String TAG = DayNightSwitchEggView.class.getName();
    private boolean enabled = true;
    /**
     * Four fifths of the screen width, used as the horizontal centre of the hit box checkHit uses
     * in big-circle mode.
     */
    private int centerX;

    /**
     * circleY and circleS are the circle's centre; starting both at minus twice the radius keeps
     * the whole circle above and left of the visible area.
     */
    int circleY;
    int bigCircleRadius;
    int circleS;

    int touchX;
    int touchY;
    int downX;
    int downY;
    int touchSlop;
    private int offsetY;
    private int defaultHeight;
    int state = EggState.IDLE;
    boolean isDragging;
    boolean isBigCircleMode;
    boolean isAnimating;
    Paint p;

    Paint circlePaint;
    static final class EggState {
        public static final int IDLE = 1;
        public static final int ACTIVE = 2;
        private static final int[] VALUES = {IDLE, ACTIVE};

        protected EggState() {
        }
    }

    public DayNightSwitchEggView(Context context) {
        super(context);
        centerX = touchX = (4 * com.uc.base.system.context.ContextManager.getResources().getDisplayMetrics().widthPixels) / 5;
        bigCircleRadius = (int)ThemeUtil.getDimension(R.dimen.daynight_switchegg_big_cicle_radius);
        offsetY = (int) (10 * com.uc.base.system.context.ContextManager.getResources().getDisplayMetrics().density + 0.5f);
        defaultHeight = (int)ThemeUtil.getDimension(R.dimen.daynight_switchegg_default_height);
        final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.touchSlop = touchSlop * 2;
        circleS = circleY = bigCircleRadius * -2;
        p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(ThemeUtil.getDimension(R.dimen.daynight_switchegg_line_width));
        p.setColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(ThemeUtil.getDimension(R.dimen.daynight_switchegg_big_cicle_stoken_width));
        circlePaint.setColor(ThemeManager.getInstance().theme.getColor("default_black"));
        if (WebView.getCoreType() != 2) {
            do {
                boolean hadShow = PrefsStore.getBoolean("hadshow_egg", false);
                if (hadShow) {
                    break;
                }
                if (LaunchStats.getLaunchCount() > 25) {
                    break;
                }
                circleS = touchX;
                // circleY runs from 0 to the rest height; the anticipate-overshoot interpolator
                // makes it dip first and pass the end before settling, over one second after a
                // two-second delay.
                ValueAnimator animator = ValueAnimator.ofInt(0, defaultHeight + offsetY);
                animator.setInterpolator(new AnticipateOvershootInterpolator(1.8f));
                animator.setDuration(1000);
                animator.addUpdateListener(new SwitchEggUpdateListener(this));
                animator.addListener(new EggAnimListener(this));
                animator.setStartDelay(2000);
                animator.start();
            } while(false);
        }
    }

    public DayNightSwitchEggView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!enabled || state == EggState.IDLE) {
            return;
        }
        // the line runs from the top anchor to the edge of the circle
        float x2, y2;
        if(circleS - touchX == 0){
            x2 = circleS;
            y2 = circleY - bigCircleRadius;
        }else{
            // Angle from the anchor (touchX, 0) to the centre; stepping back one radius along it
            // lands on the edge facing the anchor, e.g. anchor x 0, centre (300, 400) and radius
            // 50 give cos 0.6, sin 0.8 and end point (270, 360).
            double atan = Math.atan2(circleY, circleS - touchX);
            if(circleS > touchX){
                x2 = (float) (circleS - Math.cos(atan) * bigCircleRadius);
                y2 = (float) (circleY - Math.sin(atan) * bigCircleRadius);
            }else{
                // Since cos(-a) is cos a and sin(-a) is -sin a, this equals the formula above;
                // e.g. anchor x 300, centre (0, 400) and radius 50 give (30, 360).
                x2 = (float) (circleS + Math.cos(-atan) * -bigCircleRadius);
                y2 = (float) (circleY - Math.sin(-atan) * -bigCircleRadius);
            }
        }
        canvas.drawLine(touchX, 0, x2, y2, p);
        canvas.drawCircle(circleS, circleY, bigCircleRadius, circlePaint);
        super.onDraw(canvas);
    }

    /** After a switch the circle rises back off screen, above the top edge. */
    final void showCircleAnim() {
        // Starts from the current circleY, so it works whether the circle is still dropping or at
        // rest.
        ValueAnimator animator = ValueAnimator.ofInt(circleY, bigCircleRadius * -2);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleY = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The egg fades back in over the newly themed window. */
    final void showDayNightTextAnim() {
        setAlpha(0.0f);
        animate().alpha(1.0f).setDuration(300).start();
    }

    /** Once the switch has been found, the intro drop is not shown again. */
    final void showBubbleAnim() {
        // Writes the same key the constructor reads, so later constructions skip the intro.
        isAnimating = false;
        PrefsStore.setBoolean("hadshow_egg", true);
    }

    /**
     * Sets state to ACTIVE on a hit but never back to IDLE, and always misses when the WebView
     * core type is 2.
     */
    final boolean checkHit() {
        boolean hit = false;
        if (WebView.getCoreType() != 2) {
            if (isBigCircleMode) {
                int x = touchX;
                int y = touchY;
                // The box spans twice the radius each way around (centerX, defaultHeight plus
                // offsetY), where the intro leaves the circle; e.g. radius 40 and rest height 230
                // accept y from 150 to 310.
                int r = bigCircleRadius * 2;
                hit = x >= centerX - r && x <= centerX + r && y >= defaultHeight + offsetY - r && y <= defaultHeight + offsetY + r;
                if (hit) {
                    state = EggState.ACTIVE;
                }
            } else {
                // Outside big-circle mode any touch above ChannelWindow's top offset counts, but
                // only while enabled.
                if(enabled && touchY < ChannelWindow.getTopOffset()){
                    hit = true;
                    state = EggState.ACTIVE;
                }
            }
        }
        return hit;
    }
}
