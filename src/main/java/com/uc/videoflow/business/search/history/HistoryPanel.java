/*
 * Builds the search-history section as a vertical stack: a header row with a title on the left and
 * a clear button on the right, then a list bound to a HistoryAdapter. The same outer listener goes
 * to two places. The adapter receives it and forwards any event it does not handle.
 * HistoryItemClickListener reaches it through this panel and sends row taps to it as event 359.
 * The clear button empties the adapter's list directly through the adapter field.
 */
package com.uc.videoflow.business.search.history;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class HistoryPanel extends LinearLayout {
    /**
     * HistoryClearListener reads this field to clear the rows.
     */
    public HistoryAdapter adapter;
    /**
     * Outer listener that HistoryItemClickListener uses for row taps.
     */
    EventListener listener;
    private ListViewEx listView;
    private TextView clearButton;
    private FrameLayout headerLayout;
    private TextView titleView;

    public HistoryPanel(Context context, EventListener eventListener) {
        super(context);
        this.listener = eventListener;
        // 1 is LinearLayout.VERTICAL: the header sits above the list.
        setOrientation(1);
        this.headerLayout = new FrameLayout(getContext());
        // -1 is MATCH_PARENT, so the header spans the full width at a fixed height.
        addView(this.headerLayout, new LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32)));
        this.titleView = new TextView(getContext());
        // Unit 0 means the size is given in pixels; style 1 below is Typeface.BOLD.
        this.titleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        this.titleView.setTypeface(this.titleView.getTypeface(), 1);
        this.titleView.setText(ThemeUtil.getStringById(R.string.search_history));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 19 is Gravity.CENTER_VERTICAL | LEFT, and the 21 used for the clear button is
        // CENTER_VERTICAL | RIGHT, so both labels share the header row at opposite ends.
        layoutParams.gravity = 19;
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        this.headerLayout.addView(this.titleView, layoutParams);
        this.clearButton = new TextView(getContext());
        this.clearButton.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        // Takes the title's typeface and makes it bold.
        this.clearButton.setTypeface(this.titleView.getTypeface(), 1);
        this.clearButton.setText(ThemeUtil.getStringById(R.string.clear));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = 21;
        layoutParams2.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        this.headerLayout.addView(this.clearButton, layoutParams2);
        this.clearButton.setOnClickListener(new HistoryClearListener(this));
        // The adapter gets the same outer listener, so events it does not handle reach the same
        // place as row taps.
        this.adapter = new HistoryAdapter(eventListener);
        this.listView = new ListViewEx(getContext());
        this.listView.setAdapter(this.adapter);
        this.listView.setSelector(DrawableUtils.createPressedSelector(0, ThemeManager.getInstance().resources.getColor("default_10_black")));
        DisplayUtil.setScrollbarThumb(this.listView, ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
        this.listView.setCacheColorHint(ThemeManager.getInstance().resources.getColor("transparent"));
        // ColorDrawable(0) is fully transparent, so no divider shows between rows.
        this.listView.setDivider(new ColorDrawable(0));
        this.listView.setOnItemClickListener(new HistoryItemClickListener(this));
        // Added with default LinearLayout params, below the header.
        addView(this.listView);
        this.titleView.setTextColor(ThemeManager.getInstance().resources.getColor("default_yellow"));
        this.clearButton.setTextColor(ThemeManager.getInstance().resources.getColor("default_yellow"));
    }
}
