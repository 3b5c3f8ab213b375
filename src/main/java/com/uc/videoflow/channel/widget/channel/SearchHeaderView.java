/*
 * A horizontal bar with a search entry that takes the free width and a scan button on its right.
 * The view handles clicks on both children itself and tells them apart by identity: search sends
 * 331 and scan sends 266 to the given handler. refreshTheme is run once by the constructor;
 * calling it again reapplies the current theme to the background, the search entry and the scan
 * icon, using a night variant in night mode.
 */
package com.uc.videoflow.channel.widget.channel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.search.SearchEntryView;

public final class SearchHeaderView extends LinearLayout implements View.OnClickListener {
    private EventListener eventHandler;
    private SearchEntryView searchInput;
    private Button scanButton;

    public SearchHeaderView(Context context, EventListener eventhandler) {
        super(context);
        this.eventHandler = eventhandler;
        // 0 is horizontal, and 16 is Gravity.CENTER_VERTICAL.
        setOrientation(0);
        setGravity(16);
        this.searchInput = new SearchEntryView(getContext(), this.eventHandler);
        this.searchInput.setHintText(ThemeUtil.getStringById(R.string.subscribe_search_hint));
        // Width 0 with weight 1 lets the search entry take all width the wrap-content scan button
        // leaves.
        LayoutParams searchParams = new LayoutParams(0, -2);
        searchParams.weight = 1.0f;
        addView(this.searchInput, searchParams);
        this.searchInput.setOnClickListener(this);
        this.scanButton = new Button(getContext());
        LayoutParams scanParams = new LayoutParams(-2, -2);
        scanParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.school_scan_margin_right);
        addView(this.scanButton, scanParams);
        this.scanButton.setOnClickListener(this);
        refreshTheme();
    }

    public final void refreshTheme() {
        this.searchInput.refreshTheme();
        setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("default_background_gray"));
        if (ThemeUtil.isNightMode()) {
            this.scanButton.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_scan_wt.png"));
        } else {
            this.scanButton.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_scan.png"));
        }
        // The scan button is dimmed to half opacity in both day and night themes.
        this.scanButton.setAlpha(0.5f);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.searchInput) {
            this.eventHandler.handleEvent(331, null, null);
            return;
        }
        if (view == this.scanButton) {
            this.eventHandler.handleEvent(266, null, null);
        }
    }
}
