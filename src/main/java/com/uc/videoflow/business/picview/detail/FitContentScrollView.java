/*
 * A ScrollView that measures no taller than its content plus its own padding, so the fixed-height
 * description area collapses around short text and lets the bar above it move down.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

final class FitContentScrollView extends ScrollView {

    final DescriptionPanel panel;

    FitContentScrollView(DescriptionPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {
            final View contentView = getChildAt(0);
            final int parentHeight = getMeasuredHeight();
            int contentHeight = contentView.getMeasuredHeight();

            contentHeight += panel.scrollView.getPaddingBottom()
                    + panel.scrollView.getPaddingTop();

            // shrink to the content when it is shorter than the measured height
            if (contentHeight < parentHeight) {
                int newHeightMeasureSpec =
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                        getDefaultSize(0, newHeightMeasureSpec));
            }
        }
    }
}
