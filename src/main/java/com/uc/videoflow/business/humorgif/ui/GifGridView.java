/*
 * Vertical panel with a SpecialTitleView header above a three-column ChannelGridView of channel
 * tiles fed by adapter. GifItemClickListener reports taps on tiles through listener.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class GifGridView extends LinearLayout {
    /**
     * Callers fill adapter.items and the grid shows them; GifItemClickListener reads the same list
     * to find the tapped channel.
     */
    public GifItemAdapter adapter; // 通道列表的数据
    public SpecialTitleView header; // 显示频道列表的标题
    private ChannelGridView gridView; // 显示频道列表
    /**
     * Receives the click events raised by GifItemClickListener.
     */
    EventListener listener;

    public GifGridView(Context context, EventListener listener) {
        super(context);
        this.listener = listener;

        // 整体竖直排列
        setOrientation(LinearLayout.VERTICAL);

        // 标题控件
        header = new SpecialTitleView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(header, lp);

        adapter = new GifItemAdapter(getContext());
        gridView = new ChannelGridView(getContext());
        // A transparent selector hides the default highlight when a tile is pressed.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setHorizontalSpacing((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8));
        gridView.setVerticalSpacing((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20));
        gridView.setNumColumns(3);
        gridView.setVerticalScrollBarEnabled(false);
        // Padding on the sides and top, none at the bottom.
        gridView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridView.setOnItemClickListener(new GifItemClickListener(this));
        addView(gridView, lp1);
        header.applyTheme();
    }
}
