package com.uc.framework.ui.widget.titlebar.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.ui.widget.titlebar.ItemFrame;
import com.uc.framework.ui.widget.titlebar.TitleBarItem;

import java.util.ArrayList;
import java.util.List;

/** The action items at the end of a title bar, side by side; a click goes to the listener. */
public class ActionBar extends LinearLayout implements View.OnClickListener {
    /** Told when an item of the bar is clicked. */
    public interface OnItemClickListener {
        void onItemClick(ItemFrame itemFrame);
    }

    protected OnItemClickListener itemClickListener;
    protected final List<ItemFrame> actions = new ArrayList<ItemFrame>();

    public ActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public ActionBar(Context context, OnItemClickListener listener) {
        this(context);
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the given items, in order, in place of the ones shown. */
    public void setActions(List<TitleBarItem> items) {
        removeAllViews();
        this.actions.clear();
        if (items == null) {
            return;
        }
        // any item frame of a title bar (a page's own items too)
        for (Object action : items) {
            ItemFrame item = (ItemFrame) action;
            this.actions.add(item);
            item.setOnClickListener(this);
            addView(item);
        }
    }

    public List<ItemFrame> getActions() {
        return this.actions;
    }

    public void onThemeChanged() {
        for (ItemFrame item : this.actions) {
            item.onThemeChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (this.itemClickListener != null && v instanceof ItemFrame) {
            this.itemClickListener.onItemClick((ItemFrame) v);
        }
    }
}
