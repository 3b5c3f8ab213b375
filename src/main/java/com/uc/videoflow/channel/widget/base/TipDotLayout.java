/*
 * LinearLayout base that can draw a small red dot near its top-right corner and tracks whether it
 * is selected. select and unselect pass 1 or 0 to the subclass's onSelectionChanged. bindTip shows
 * the dot when the tip store already holds the tip and registers a TipDotListener that keeps the
 * dot in step with later changes.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.a.a.a.channel.ChannelTipsStore;
import com.uc.framework.resources.ResourceManager;

/**
 * 带有红点的布局
 */
public abstract class TipDotLayout extends LinearLayout {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean showDot;
    protected int dotMargin;
    protected int dotRadius;
    protected boolean selected;
    public float progress;

    public abstract void onSelectionChanged(float rate);

    public TipDotLayout(Context context) {
        super(context);
        updateDotStyle();
    }

    public void updateDotStyle() {
        paint.setColor(ResourceManager.getInstance().theme.getColor("default_red"));
        // The dot's centre sits one margin in from the right edge and two margins down, with a
        // radius of 3 dp; at density 2 that is (width - 20, 40) with radius 6 px.
        dotMargin = (int) DisplayUtil.dipToPixel(getContext(), 10);
        dotRadius = (int) DisplayUtil.dipToPixel(getContext(), 3);
    }

    public final void select() {
        selected = true;
        onSelectionChanged(1);
    }

    public final void unselect() {
        selected = false;
        onSelectionChanged(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (showDot) {
            // Drawn before the children, so any child that covers the corner paints over the dot.
            canvas.drawCircle(getWidth() - dotMargin, dotMargin * 2, dotRadius, paint);
        }
        super.dispatchDraw(canvas);
    }

    public final void setDotShown(boolean shown) {
        showDot = shown;
        invalidate();
    }

    public final void bindTip(long tipId) {
        // Only ever turns the dot on; if the tip is absent, the dot keeps its current state until
        // the listener reports a change.
        if (ChannelTipsStore.hasTip(tipId)) {
            setDotShown(true);
        }
        TipDotListener listener = new TipDotListener(this, tipId);
        // The listener is stored as the view's tag, replacing any earlier tag; each call registers
        // one more listener with the store.
        setTag(listener);
        ChannelTipsStore.addListener(listener);
    }
}
