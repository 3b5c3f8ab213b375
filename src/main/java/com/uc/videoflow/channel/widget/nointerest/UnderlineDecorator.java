/*
 * Draws a line that grows across a list of rectangles in order, up to progress times their total
 * width, shifted by offset. The constructor searches the given view tree for a text view that
 * isTargetText accepts. createUnderlineAnimator builds an animator whose updates set progress and
 * invalidate the view whose draw calls drawUnderline. segments, maxWidth and linePaint are read
 * while drawing, and nothing is drawn while segments is null.
 */
package com.uc.videoflow.channel.widget.nointerest;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.framework.ui.fade.easing.EaseInOutQuint;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.videoflow.channel.font.FontSizeConfig;
import com.uc.videoflow.channel.font.FontSizeTextView;

/**
 * 下划线描边装饰器<br/>
 * 按进度在目标TextView的各段文字下方绘制下划线<br/>
 */
public final class UnderlineDecorator {

    /**
     * Pixel shift added to every segment's x and y before drawing.
     */
    int[] offset = new int[2];

    /**
     * Rectangles drawn in array order; each line runs through the vertical middle of its
     * rectangle.
     */
    Rect[] segments;

    /**
     * Share of maxWidth to draw, from 0 to 1, written by UnderlineUpdateListener.
     */
    float progress;

    /**
     * Total width that progress is measured against; the example in drawUnderline takes it as the
     * sum of the segment widths.
     */
    float maxWidth;

    ThemePaint linePaint;

    /**
     * First matching text view found by findTextView, or null if none matched.
     */
    TextView textView;

    int segmentIndex;

    public UnderlineDecorator(View view) {
        textView = findTextView(view);
    }

    /**
     * 画动态线条
     */
    public final void drawUnderline(Canvas canvas) {
        // Draws segments in order until the total reaches progress*maxWidth, with weight as the
        // length of fully drawn segments. Example: widths 100 and 80, maxWidth 180, progress 0.75
        // gives a stop of 135. The first segment is drawn whole, and the second ends 35 past its
        // own left edge.
        float weight = 0f;
        if (segments == null) return;
        for (Rect rect : segments) {
            final float stopWidth = progress * maxWidth;
            float x1 = rect.left + offset[0];
            float y1 = (float) (rect.top + rect.bottom) / 2 + offset[1];
            float x2 = rect.right + offset[0];
            float y2 = (float) (rect.top + rect.bottom) / 2 + offset[1];
            boolean break0 = false;
            if (rect.width() + weight > stopWidth) {
                // Reached only when progress is above 1; the method then returns without drawing
                // this segment or any later one.
                if (stopWidth > maxWidth) {
                    // 进度超出总长度, 退出
                    return;
                } else {
                    // 截断的rect
                    x2 = x1 + stopWidth - weight;
                    y2 = y1;
                    break0 = true;
                }
            } else {
                // 完全包含的rect
                weight += rect.width();
            }
            canvas.drawLine(x1, y1, x2, y2, linePaint);
            if (break0) {
                break;
            }
        }
    }

    /**
     * 创建下划线动画
     */
    public final ValueAnimator createUnderlineAnimator(View target, boolean reverse, int delay) {
        // The animator lasts delay milliseconds with a quint ease-in-out; reverse makes progress
        // run from 1 down to 0.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(delay);
        animator.setInterpolator(new EaseInOutQuint());
        animator.addUpdateListener(new UnderlineUpdateListener(this, reverse, target));
        animator.addListener(new UnderlineAnimListener(this, target));
        return animator;
    }

    /**
     * Depth-first search that returns the first accepted text view in child order; a non-TextView
     * leaf or an empty group gives null.
     */
    private TextView findTextView(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rootView;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                View view = findTextView(child);
                // The cast holds because findTextView only ever returns a TextView or null.
                if (view != null && isTargetText((TextView) view)) {
                    return (TextView) view;
                }
            }
        } else if (rootView instanceof TextView && isTargetText((TextView) rootView)) {
            return (TextView) rootView;
        }
        return null;

    }

    /**
     * Accepts a FontSizeTextView, or any text view whose text size equals
     * FontSizeConfig.getScale(). In both cases the view needs a text layout, so views not yet laid
     * out are rejected.
     */
    private static boolean isTargetText(TextView textView) {
        return (textView instanceof FontSizeTextView || textView.getTextSize() == FontSizeConfig.getScale()) && textView.getLayout() != null;
    }
}
