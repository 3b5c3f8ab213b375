package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.view.View;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.webcontent.filter.model.InfoFlowItem;

/**
 * The header of a web window: a we-media bar with its follow button for we-media pages, a plain
 * title bar otherwise. Header styles 1001..1004 (set by where the page was opened from) are the
 * bar's display modes 1..4; style 1002 hides the bar.
 */
public final class InfoFlowHeaderManager {
    public final TitleBar titleBar;
    int headerStyle;

    InfoFlowHeaderManager(Context context, EventListener eventListener, InfoFlowItem item) {
        if (item != null && "iflow_wm".equals(item.action)) {
            titleBar = new FollowTitleBar(context, eventListener);
        } else {
            titleBar = new TitleBar(context, eventListener);
        }
        titleBar.bindItem(item);
    }

    public final void setHeaderStyle(int style) {
        headerStyle = style;
        titleBar.setVisibility(style == 1002 ? View.GONE : View.VISIBLE);
        titleBar.setDisplayMode(style - 1000);
    }
}
