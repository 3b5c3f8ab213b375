/*
 * A blank row that always measures to the full width its parent offers and to a fixed height, 6 dp
 * unless mHeight is changed.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;

import com.uc.base.util.temp.DisplayUtil;

public final class DividerView extends BaseItemView {
    public int mHeight;

    public DividerView(Context context) {
        super(context);
        mHeight = (int) DisplayUtil.dipToPixel(getContext(), 6);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mHeight);
    }
}
