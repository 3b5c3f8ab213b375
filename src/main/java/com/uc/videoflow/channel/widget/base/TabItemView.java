package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * One tab of a tab strip. Subclasses build their content in onCreateContent (run by initContent)
 * and show the selection progress, 0 unselected to 1 selected.
 */
public class TabItemView extends LinearLayout {
    protected float selectionProgress;
    private long tabId = -1L;

    public TabItemView(Context context) {
        super(context);
    }

    protected final void initContent() {
        onCreateContent();
    }

    protected void onCreateContent() {
    }

    public void setSelectionProgress(float progress) {
        this.selectionProgress = progress;
    }

    public final void setTabId(long id) {
        this.tabId = id;
    }

    public final long getTabId() {
        return tabId;
    }
}
