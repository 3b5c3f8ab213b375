package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.widget.GridView;

/**
 * Grid of GIF channels inside a scrolling page: it is as tall as all its rows, so the page scrolls
 * instead of the grid.
 */
final class ChannelGridView extends GridView {
    ChannelGridView(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
