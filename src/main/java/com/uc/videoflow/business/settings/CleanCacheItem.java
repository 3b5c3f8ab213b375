/*
 * A clean-cache settings row that plays a 2.32-second feedback animation when tapped. One
 * AnimatorSet runs six value animators in order, and each one works through a listener class that
 * writes into the nested circle view or the detail text. The text shrinks away while a circle
 * grows, a wedge sweeps to a full disk, and a tick is drawn in two strokes. Then the circle
 * bounces and collapses, and the no-cache text grows back.
 */
package com.uc.videoflow.business.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class CleanCacheItem extends SettingItemView {

    /**
     * Drawing surface whose radius, sweepAngle and line progress fields are written by the
     * listeners and by CleanCacheClickListener.
     */
    CleanCacheCircleView cleanView;
    Animator animator;

    public CleanCacheItem(Context context, EventListener eventListener, String rightText, String detailText) {
        super(context, eventListener, rightText, detailText);
        FrameLayout layout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(11);
        lp.addRule(15);
        lp.rightMargin = ((int) ThemeUtil.getDimensionSize(R.dimen.setting_item_margin)) / 4;
        addView(layout, lp);

        this.cleanView = new CleanCacheCircleView(getContext());
        // Width given to the circle view: four radii, so even the 1.28-radius overshoot (2.56
        // radii across) fits. With a radius of 20 px the view is 80 px wide.
        int cleanRadius = ThemeManager.getInstance().resources.getDimensionSize(R.dimen.setting_item_clean_cache_circle_radius) * 4;
        removeDetail();
        // -2 is WRAP_CONTENT, and gravity 21 keeps the detail text right-aligned and vertically
        // centered.
        FrameLayout.LayoutParams detailLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        detailLayoutParams.gravity = 21;
        detailLayoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_margin);
        layout.addView(this.detailView, detailLayoutParams);
        // Height -1 fills the frame, and gravity 17 centers the circle view over the detail text.
        FrameLayout.LayoutParams cleanLayoutParams = new FrameLayout.LayoutParams(cleanRadius, -1, 17);
        layout.addView(this.cleanView, cleanLayoutParams);
        ValueAnimator sizeAnimator;
        ValueAnimator rotateAnimator;
        ValueAnimator animator1;
        ValueAnimator animator2;
        ValueAnimator ringAnimator;
        ValueAnimator textAnimator;
        AnimatorSet set;
        float mDetailTextSize = (float) ((int) ThemeUtil.getDimensionSize(R.dimen.setting_item_text_size));
        float radius = ThemeManager.getInstance().resources.getDimensionSize(R.dimen.setting_item_clean_cache_circle_radius);
        // Step 1, 600 ms: the radius goes from 0 up to 1.28 radius and back to radius while the
        // listener shrinks and fades the detail text. With a radius of 20 the values run 0, 25,
        // 20.
        sizeAnimator = ValueAnimator.ofInt(0, (int) (1.28f * radius), (int) radius);
        sizeAnimator.setDuration(600);
        sizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sizeAnimator.addUpdateListener(new CleanCacheSizeListener(this, mDetailTextSize));
        // Step 2, 600 ms: the wedge sweeps from 0 to 360 degrees and ends as a full disk.
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.setDuration(600);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addUpdateListener(new CleanCacheRotateListener(this));
        // Steps 3 and 4, 120 ms then 100 ms: the two strokes of the tick, each drawn from 0 to
        // full length.
        animator1 = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator1.setDuration(120);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.addUpdateListener(new CleanCacheLine1Listener(this));
        animator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator2.setDuration(100);
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.addUpdateListener(new CleanCacheLine2Listener(this));
        // Step 5, 400 ms after a 200 ms pause: the radius bounces to 1.28 radius and collapses to
        // 0.
        ringAnimator = ValueAnimator.ofInt((int) radius, (int) (1.28f * radius), 0);
        ringAnimator.setDuration(400);
        ringAnimator.setStartDelay(200);
        ringAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ringAnimator.addUpdateListener(new CleanCacheRingListener(this));
        // Step 6, 300 ms: the text size goes from 0 up to 1.28 times its size and back while the
        // text fades in, and the start listener sets the no-cache text first. All six steps plus
        // the pause total 2320 ms.
        textAnimator = ValueAnimator.ofFloat(0.0f, 1.28f * mDetailTextSize, mDetailTextSize);
        textAnimator.setDuration(300);
        textAnimator.setInterpolator(new DecelerateInterpolator());
        textAnimator.addUpdateListener(new CleanCacheTextListener(this));
        textAnimator.addListener(new CleanCacheStartListener(this));
        set = new AnimatorSet();
        set.playSequentially(sizeAnimator, rotateAnimator, animator1, animator2, ringAnimator, textAnimator);
        this.animator = set;
    }

    @Override
    public final void setActionIndex(int index) {
        setOnClickListener(new CleanCacheClickListener(this, index));
    }

    @Override
    public final void refreshTheme() {
        super.refreshTheme();
        this.cleanView.refresh();
    }

        /**
         * Draws a faint disk of the given radius, a solid wedge of sweepAngle degrees ending at
         * startAngle, and a tick made of two lines whose drawn lengths follow line1Progress and
         * line2Progress.
         */
        static final class CleanCacheCircleView extends View {

        private ThemePaint arcPaint;
        private ThemePaint circlePaint;
        private Point center;
        /**
         * Canvas angles run clockwise from three o'clock, so 270 is twelve o'clock.
         */
        int startAngle = 270;
        int sweepAngle = 0;
        private ThemePaint linePaint;
        int radius = 0;
        float line1Progress = 0.0f;
        float line2Progress = 0.0f;
        private RectF arcRect = new RectF();
        private Point pointA = new Point();
        private Point pointB = new Point();
        private Point pointC = new Point();

        public CleanCacheCircleView(Context context) {
            super(context);
            float lineWidth = ThemeManager.getInstance().resources.getDimensionSize(R.dimen.setting_item_clean_cache_line_width);
            this.arcPaint = new ThemePaint();
            this.arcPaint.setAntiAlias(true);
            this.circlePaint = new ThemePaint();
            this.circlePaint.setAntiAlias(true);
            this.linePaint = new ThemePaint();
            this.linePaint.setAntiAlias(true);
            this.linePaint.setStrokeWidth(lineWidth);
            refresh();
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            // The center is fixed on the first draw from the view's size at that time and is not
            // recomputed later.
            if (this.center == null) {
                this.center = new Point(getWidth() / 2, getHeight() / 2);
            }
            this.arcRect.set((float) (this.center.x - this.radius), (float) (this.center.y - this.radius), (float) (this.center.x + this.radius), (float) (this.center.y + this.radius));
            canvas.drawCircle((float) this.center.x, (float) this.center.y, (float) this.radius, this.circlePaint);
            // The wedge spans startAngle - sweepAngle to startAngle and includes the center, so it
            // grows counter-clockwise up to twelve o'clock and becomes a full disk at 360.
            canvas.drawArc(this.arcRect, (float) (this.startAngle - this.sweepAngle), (float) this.sweepAngle, true, this.arcPaint);
            double angleA = Math.toRadians(25.0d);
            int xA = (int) (Math.sin(angleA) * ((double) this.radius));
            int yA = (int) (Math.cos(angleA) * ((double) this.radius));
            double angleB = Math.toRadians(15.0d);
            int xB = (int) (Math.sin(angleB) * ((double) this.radius));
            int yB = (int) (Math.cos(angleB) * ((double) this.radius));
            this.pointA.set(this.center.x, this.center.y);
            this.pointB.set(this.center.x, this.center.y);
            this.pointC.set(this.center.x, this.center.y);
            // The three tick points sit at fixed fractions of the radius. For radius 100, A is the
            // center plus (-43, 11), B is plus (-11, 43) and C is plus (63, -29). Because y grows
            // downward, A to B to C forms a check mark.
            this.pointA.offset((int) (((float) (-yB)) * 0.45f), (int) (((float) xB) * 0.45f));
            this.pointB.offset((int) (((float) (-xB)) * 0.45f), (int) (((float) yB) * 0.45f));
            this.pointC.offset((int) (((float) yA) * 0.7f), (int) (((float) (-xA)) * 0.7f));
            // Each stroke starts at its first point and reaches toward the next in proportion to
            // its progress, so at 0 the line has zero length.
            Point mid1 = interpolate(this.pointA, this.pointB, this.line1Progress);
            Point mid2 = interpolate(this.pointB, this.pointC, this.line2Progress);
            canvas.drawLine((float) this.pointA.x, (float) this.pointA.y, (float) mid1.x, (float) mid1.y, this.linePaint);
            canvas.drawLine((float) this.pointB.x, (float) this.pointB.y, (float) mid2.x, (float) mid2.y, this.linePaint);
        }

        /**
         * Linear interpolation with each coordinate truncated to int: going from (0,0) to (10,5)
         * at 0.5 gives (5,2).
         */
        private static Point interpolate(Point start, Point end, float ratio) {
            return new Point(start.x + ((int) (((float) (end.x - start.x)) * ratio)), start.y + ((int) (((float) (end.y - start.y)) * ratio)));
        }

        public final void setRadius(int radius) {
            if (this.radius != radius) {
                this.radius = radius;
                invalidate();
            }
        }

        public final void refresh() {
            int activityBg = ThemeManager.getInstance().resources.getColor("default_yellow");
            int white = ThemeManager.getInstance().resources.getColor("default_white");
            this.arcPaint.setColor(activityBg);
            this.circlePaint.setColor(activityBg);
            // Alpha is set after setColor, which replaces the alpha too. An alpha of 45 out of 255
            // makes the backing disk faint while the wedge stays opaque in the same color.
            this.circlePaint.setAlpha(45);
            this.linePaint.setColor(white);
        }
    }
}
