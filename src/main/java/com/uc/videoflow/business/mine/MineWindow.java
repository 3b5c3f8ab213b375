/*
 * Hosts the personal content view in a window and turns its clicks into item ids for a
 * ClickCallback. The constructor wires the header, five entry views and two action buttons to this
 * window, and onClick maps each view id to a callback id; with no callback set, clicks are
 * dropped. Taps on ids 10001 to 10003 also set pendingReset, which state change 7 consumes by
 * hiding the current TipManager tip. State change 6 with refreshPending set lays the top view out
 * again with a shrunk phone number view.
 */
package com.uc.videoflow.business.mine;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.BaseWindow;
import com.uc.framework.WindowCallback;
import com.uc.framework.WindowLayout;
import com.uc.framework.WindowStateConst;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;

public final class MineWindow extends BaseWindow implements View.OnClickListener {

    public MineContentView contentView;
    public int mode = WindowStateConst.NORMAL;
    public ClickCallback callback;
    /**
     * Public flag, read only in onStateChanged; it is not cleared there, so every state 6 repeats
     * the re-layout while it stays set.
     */
    public boolean refreshPending;
    /**
     * Set by taps on ids 10001 to 10003 and cleared once state 7 hides the tip, so a later state 7
     * without such a tap leaves tips alone.
     */
    private boolean pendingReset;

    /**
     * Receives the remapped item id from onClick.
     */
    public interface ClickCallback{
        void onItemClick(int id);
    }
    public interface PageCallback {

        void onPageUrl(String url);

        void onPageAction(String action, String param);

        void onPageLink(String link);
    }

    public MineWindow(Context context, WindowCallback windowCallback) {
        super(context, windowCallback);
        contentView = new MineContentView(getContext());
        // Each clickable child below gets this window as its listener, so all taps meet in
        // onClick.
        contentView.clickListener = this;
        contentView.headerView.setOnClickListener(contentView.clickListener);
        MineContentView.EntryRow entryRow = contentView.entryRow;
        View.OnClickListener clickListener = contentView.clickListener;
        if (clickListener != null) {
            entryRow.firstEntry.setOnClickListener(clickListener);
            entryRow.secondEntry.setOnClickListener(clickListener);
            entryRow.thirdEntry.setOnClickListener(clickListener);
            entryRow.fourthEntry.setOnClickListener(clickListener);
            entryRow.fifthEntry.setOnClickListener(clickListener);
        }
        AccountActionView actionView = contentView.actionView;
        actionView.primaryButton.setOnClickListener(contentView.clickListener);
        actionView.secondaryButton.setOnClickListener(contentView.clickListener);
        WindowLayout.WindowLayoutParams params = new WindowLayout.WindowLayoutParams(-1);
        params.type = 1;
        rootView.addView(contentView, params);
        // Themes the window once it is built, so the hint text has its colour before it is first
        // shown.
        refreshTheme();
    }

    public final void setTopVisible(boolean visible) {
        contentView.topView.setTopVisible(visible);
    }

    @Override
    public final void onClick(View v) {
        if (callback != null) {
            switch (v.getId()) {
                case 1001:
                    callback.onItemClick(1001);
                    break;
                case 10001:
                    pendingReset = true;
                    callback.onItemClick(1002);
                    break;
                case 10002:
                    pendingReset = true;
                    callback.onItemClick(1004);
                    break;
                case 10003:
                    pendingReset = true;
                    callback.onItemClick(1003);
                    break;
                case 10004:
                    callback.onItemClick(1005);
                    break;
                case 10005:
                    callback.onItemClick(1007);
                    break;
                case 30002:
                    callback.onItemClick(1006);
                    break;
                case 30003:
                    contentView.onPanelClick();
                    break;
            }
        }
    }

    @Override
    protected final void onStateChanged(byte state) {
        super.onStateChanged(state);
        switch (state) {
            // State 6 with refreshPending set: the top view is laid out again, and the phone
            // number view moves to its minimum top margin and is scaled to 85%.
            case 6:
                if (refreshPending) {
                    if (contentView.topView != null) {
                        MineTopView topView = contentView.topView;
                        topView.layoutTop();
                        // shrink the phone number view and move it up
                        if (topView.phoneNumberView != null) {
                            ((RelativeLayout.LayoutParams) topView.phoneNumberView.getLayoutParams()).topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.personal_login_phonenum_min_top_margin);
                            topView.phoneNumberView.setScaleX(0.85F);
                            topView.phoneNumberView.setScaleY(0.85F);
                        }
                    }
                    break;
                }
                break;
            case 7:
                // State 7 after a tap on one of the flagged ids: hides the current tip once and
                // clears the flag.
                if (pendingReset) {
                    TipManager.getInstance().hideTip();
                    pendingReset = false;
                    break;
                }
                break;
        }
    }

    @Override
    protected final void refreshTheme() {
        super.refreshTheme();
        contentView.hintText.setTextColor(ThemeManager.getInstance().resources.getColor("default_grey"));
    }
}
