package com.uc.framework;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame a window lays its layers out in. Children take the full width and a given height.
 * A child's params type places it: {@link #TYPE_CONTENT} between the visible bars,
 * {@link #TYPE_TOP_BAR} at the top, {@link #TYPE_BOTTOM_BAR} at the bottom; others as in a frame.
 */
public class WindowLayout extends FrameLayout {
    public static final int TYPE_FRAME = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_TOP_BAR = 2;
    public static final int TYPE_BOTTOM_BAR = 3;

    /** Kind of window content a window is built for. */
    public enum Type {
        DEFAULT, VIDEO, NORMAL
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** Where the layout places the child (see the TYPE_ constants). */
        public int type;

        public LayoutParams(int height) {
            super(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /** Layout params of a window layer (content, bars). */
    public static class WindowLayoutParams extends LayoutParams {
        public WindowLayoutParams(int height) {
            super(height);
        }

        public WindowLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public WindowLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int top = 0;
        int bottom = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.type == TYPE_TOP_BAR || lp.type == TYPE_BOTTOM_BAR) {
                lp.gravity = lp.type == TYPE_TOP_BAR ? Gravity.TOP : Gravity.BOTTOM;
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                if (lp.type == TYPE_TOP_BAR) {
                    top += child.getMeasuredHeight();
                } else {
                    bottom += child.getMeasuredHeight();
                }
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).type == TYPE_CONTENT) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.topMargin = top;
                lp.bottomMargin = bottom;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
