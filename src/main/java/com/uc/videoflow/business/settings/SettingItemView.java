package com.uc.videoflow.business.settings;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;

/**
 * A settings row: a title on the left, an optional detail text on the right. A tap sends the
 * row's action index to the event listener.
 */
public class SettingItemView extends RelativeLayout implements MineItem, View.OnClickListener {
    static final int TITLE_ID = 0x7f0a0001;

    public final EventListener actionHandler;
    public final TextView titleView;
    public final TextView detailView;
    protected int actionIndex = -1;

    public SettingItemView(Context context, EventListener eventListener, String title) {
        this(context, eventListener, title, (String) null);
    }

    /** A row without a detail text. */
    public SettingItemView(Context context, EventListener eventListener, String title, byte style) {
        this(context, eventListener, title, (String) null);
    }

    public SettingItemView(Context context, EventListener eventListener, String title, String detail) {
        super(context);
        this.actionHandler = eventListener;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        titleView = new TextView(context);
        titleView.setId(TITLE_ID);
        titleView.setText(title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.leftMargin = margin;
        addView(titleView, titleParams);
        detailView = new TextView(context);
        detailView.setText(detail);
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(-2, -2);
        detailParams.addRule(ALIGN_PARENT_RIGHT);
        detailParams.addRule(CENTER_VERTICAL);
        detailParams.rightMargin = margin;
        addView(detailView, detailParams);
        // The row's own colours; a subclass's refreshTheme runs once its fields exist.
        titleView.setTextColor(Color.BLACK);
        detailView.setTextColor(Color.GRAY);
    }

    /** Takes the detail text out of the row so a subclass can place it elsewhere. */
    protected void removeDetail() {
        removeView(detailView);
    }

    public void setDetailText(String text) {
        detailView.setText(text);
    }

    /** A tap sends this index to the listener. */
    public void setActionIndex(int index) {
        actionIndex = index;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (actionHandler != null && actionIndex >= 0) {
            actionHandler.handleEvent(actionIndex, null, null);
        }
    }

    @Override
    public void refreshTheme() {
        titleView.setTextColor(Color.BLACK);
        detailView.setTextColor(Color.GRAY);
    }
}
