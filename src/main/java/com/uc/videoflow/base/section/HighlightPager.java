/*
 * Tab pager that shrinks and shifts neighbouring pages during a swipe, clips each page to its
 * layout box, and paints a white strip between pages. PageTransformer sets each page's transform
 * while swiping, and onPageSelected clears it once a page settles. dispatchDraw adds the strip
 * after the children are drawn.
 */
package com.uc.videoflow.base.section;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.videoflow.R;

/**
 * 可滑动的选项卡，滑动时带缩放视差效果，页间绘制白色间隔
 */
@SuppressLint("ViewConstructor")
public final class HighlightPager extends AdapterTabPager {
    private final int itemPadding = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_padding);
    private RectF clipRect = new RectF();

    public HighlightPager(Context context, Interpolator interpolator) {
        super(context, interpolator);
        pageTransformer = new PageTransformer();
        // Field initializers run before this body, so highlightPaint, declared further down,
        // already exists here.
        highlightPaint.setColor(Color.WHITE);
    }

    @Override
    public final void onPageSelected(int position, int direction) {
        super.onPageSelected(position, direction);
        // Resets every child, because the transformer leaves pages outside -1..1 with whatever
        // transform they last had.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(0);
            getChildAt(i).setScaleX(1);
            getChildAt(i).setScaleY(1);
        }
    }

    /**
     * 页间白色间隔区域
     */
    private RectF highlightRect = new RectF();
    private ThemePaint highlightPaint = new ThemePaint();

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With width 1000, tab width 1000, itemPadding 20 and scrollX 250, the factor is 1 -
        // 250/1000 = 0.75, giving 0.75 × 1020 - 20 + 250 = 995, so the strip spans 995 to 1015.
        float translation = (1 - ((float) (getScrollX() % getWidth()) / getWidth())) *
                (getCurrentTabView().getWidth() + itemPadding) - itemPadding + getScrollX();
        highlightRect.set(translation, 0,
                itemPadding + translation, getHeight());
        canvas.drawRect(highlightRect, highlightPaint);
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Clips to the child's untransformed layout box, so a scaled or shifted page stays inside
        // its own slot.
        clipRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        canvas.save();
        canvas.clipRect(clipRect);
        boolean isInvalidationNeeded = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return isInvalidationNeeded;
    }


    public final class PageTransformer implements TabPager.PageTransformer {

        // 滑动中的Tab会有缩放和视差效果
        private float minScale = 0.9f;
        private float parallaxFactor = 0.3f;

        @Override
        public final void transformPage(View tabView, float position) {
            // Only pages within one page of the centre are changed; at position 0.5 the scale is 1
            // - 0.5 × 0.1 = 0.95 and the page moves by -0.15 of its width.
            if (position >= -1 && position <= 1) {
                float scale = 1 - Math.abs(position) * (1 - minScale);
                tabView.setTranslationX(-position * parallaxFactor * tabView.getWidth());
                tabView.setScaleX(scale);
                tabView.setScaleY(scale);
            }
        }
    }
}
