/*
 * Builds the "mine" tab: a scrolling SettingsPanel with a traffic summary and rows, topped by an
 * account card built from AccountService data. The constructor builds the content once and
 * registers with LoginManager; login, logout, nickname, avatar and profile notifications re-run
 * bindContent to swap or rebind the card. The panel is built with this page as its listener, so
 * its events pass through handleEvent to the page's own listener. refreshTraffic and refreshRedDot
 * push traffic figures into the panel's summary view. onPageVisible reports tip state and
 * refreshes the tips whenever page 1001 is shown.
 */
package com.uc.videoflow.business.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.uc.base.system.NetworkState;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.BaseTabPage;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.account.AccountCard;
import com.uc.videoflow.business.account.AccountCardClickListener;
import com.uc.videoflow.business.account.AccountCardHeader;
import com.uc.videoflow.business.account.LoginWindowListener;
import com.uc.videoflow.business.account.MineData;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;
import com.uc.videoflow.business.account.core.LoginManager;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.settings.mine.TrafficStatsView;
import com.uc.videoflow.business.traffic.TrafficUtils;
import com.wa.base.wa.StatEvent;
import com.wa.base.wa.StatReporter;

public final class MineTabPage extends BaseTabPage implements EventListener, AccountCard.AccountCardListener, LoginWindowListener {
    public SettingsPanel settingsPanel;
    /**
     * True once a card with signed-in data has been shown; while it stays true, data changes only
     * rebind that card. It is cleared when the data turns null.
     */
    private boolean dataBound;

    public MineTabPage(Context context, EventListener listener) {
        super(context, listener);
        bindContent(context);
        LoginManager.getInstance().addListener(1, this);
    }

    /**
     * Called from the constructor and onDataChanged. For example, starting signed out gives a
     * blank card; LOGIN_OK then builds a new card and sends ACCOUNT_LOGIN; AVATAR_OK afterwards
     * only rebinds it; once the data is null again, a blank card returns.
     */
    private void bindContent(Context context) {
        final DataBundle userData = AccountService.getInstance().getData();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // The panel and its scroll view are created only on the first call; later calls reuse
        // them.
        if (settingsPanel == null) {
            ScrollView scrollView = new ScrollView(context);
            settingsPanel = new SettingsPanel(context, this);
            scrollView.addView(settingsPanel, lp);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setVerticalFadingEdgeEnabled(true);
            scrollView.setFadingEdgeLength(50);
            addView(scrollView);
        }
        // No data: show a card built from empty data, and clear the flag so the next signed-in
        // data builds a fresh card and sends ACCOUNT_LOGIN again.
        if (userData == null) {
            dataBound = false;
            showAccountCard(new MineData(null));
        } else if (dataBound) {
            MineData mineData = new MineData(userData);
            if (settingsPanel != null) {
                settingsPanel.bindData(mineData);
            }
        } else {
            // First signed-in data: build a new card, broadcast ACCOUNT_LOGIN through
            // FrameworkManager once, then mark the data as bound.
            showAccountCard(new MineData(userData));
            FrameworkManager.getInstance().sendMessage(MessageIds.ACCOUNT_LOGIN);
            dataBound = true;
        }
    }

    /** The card on top of the rows: its head opens the profile, or the sign-in when signed out (279). */
    private void showAccountCard(MineData data) {
        AccountCard accountCard = new AccountCard(getContext());
        // The page becomes the header's listener, so the header's callbacks reach this page.
        accountCard.header.listener = this;
        accountCard.actionView.setOnClickListener(new AccountCardClickListener(accountCard, this));
        accountCard.bindData(data);
        // setAccountCard removes any previous card first, so repeated bindContent calls don't
        // stack cards.
        settingsPanel.setAccountCard(accountCard);
    }

    public static void onResumePage() {
    }

    public static void onPausePage() {
    }

    /**
     * Stores mobileTraffic as the panel's redCount, which the free-traffic row reports when
     * tapped. Both figures are written into the summary view, and each formatted size has its last
     * two characters shrunk to the 12-size text and coloured yellow.
     */
    public final void refreshTraffic(int wifiTraffic, int mobileTraffic) {
        this.settingsPanel.redCount = mobileTraffic;
        TrafficStatsView summary = this.settingsPanel.summaryView;
        summary.trafficValue = wifiTraffic;
        summary.trafficState = mobileTraffic;
        SpannableStringBuilder wifi = new SpannableStringBuilder(TrafficUtils.formatSize(wifiTraffic));
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        wifi.setSpan(new AbsoluteSizeSpan((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12)), wifi.length() - 2, wifi.length(), 33);
        wifi.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().resources.getColor("default_yellow")), wifi.length() - 2, wifi.length(), 33);
        SpannableStringBuilder wifiToShow = new SpannableStringBuilder(TrafficUtils.formatSize(mobileTraffic));
        wifiToShow.setSpan(new AbsoluteSizeSpan((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12)), wifiToShow.length() - 2, wifiToShow.length(), 33);
        wifiToShow.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().resources.getColor("default_yellow")), wifiToShow.length() - 2, wifiToShow.length(), 33);
        summary.wifiText.setText(wifi);
        summary.mobileText.setText(wifiToShow);
        // The total is shown unless free flow is active on a non-wifi network; on mobile,
        // refreshRedDot then shows the mobile figure alone. For example, 300 on wifi and 200 on
        // mobile with free flow off shows 500.
        if (!FreeFlowHelper.isFreeFlowActive()) {
            summary.showTraffic(wifiTraffic + mobileTraffic);
        } else if (NetworkState.isWifi()) {
            summary.showTraffic(wifiTraffic + mobileTraffic);
        }
    }

    /**
     * Acts only when free flow is active on a mobile network, showing the mobile figure; otherwise
     * it leaves the summary as it was.
     */
    public final void refreshRedDot(int wifiTraffic, int mobileTraffic) {
        TrafficStatsView summary = this.settingsPanel.summaryView;
        if (FreeFlowHelper.isFreeFlowActive() && NetworkState.isMobile()) {
            summary.showTraffic(mobileTraffic);
        }
    }


    /**
     * Writes the bitmap into the current card's header. A null bitmap hides the avatar view;
     * otherwise the bitmap is wrapped in a drawable, passed through the theme's applyNightMode and
     * shown. Nothing happens before a card exists.
     */
    public final void setAvatar(Bitmap bitmap) {
        if (settingsPanel != null && settingsPanel.presenter != null) {
            AccountCardHeader header = settingsPanel.presenter.header;
            ResourceStrings resources = ThemeManager.getInstance().resources;
            header.avatar = bitmap;
            if (header.avatar != null) {
                ResourceStrings resources2 = resources;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(header.getResources(), header.avatar);
                resources2.applyNightMode(bitmapDrawable);
                header.avatarView.setImageDrawable(bitmapDrawable);
                header.avatarView.setVisibility(View.VISIBLE);
                return;
            }
            header.avatarView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void refreshTheme() {
        super.refreshTheme();
        if (settingsPanel != null) {
            settingsPanel.refreshTheme();
        }
    }

    @Override
    public final boolean handleEvent(int id, EventMessage first, EventMessage second) {
        if (listener!=null) {
            return listener.handleEvent(id, first, second);
        }
        return false;
    }

    @Override
    public final void onDataChanged(int type, int arg1, int arg2) {
        if (type == LoginManager.LOGOUT_OK || type == LoginManager.LOGIN_OK || type == LoginManager.THIRD_LOGIN_OK || type == LoginManager.NICKNAME_OK || type == LoginManager.AVATAR_OK || type == LoginManager.PROFILE_SYNCED) {
            bindContent(getContext());
        }
    }

    @Override
    public final void onVipClick() {
        if (listener != null) {
            listener.handleEvent(279, null, null);
        }
    }

    @Override
    public final void onRechargeClick() {
        if (listener != null) {
            listener.handleEvent(297, null, null);
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onPageVisible(int pageId) {
        super.onPageVisible(pageId);
        if (pageId == 1001) {
            listener.handleEvent(372, null, null);
            if (settingsPanel != null) {
                int freeTrafficTipVisibility = settingsPanel.freeTrafficTip.getVisibility();
                int activityTipVisibility = settingsPanel.activityTip.getVisibility();
                String freeTrafficTip = freeTrafficTipVisibility == View.VISIBLE ? "1" : "0";
                String activityTip = activityTipVisibility == View.VISIBLE ? "1" : "0";
                StatReporter.report("minetab", new StatEvent().addParam("ev_ct", "minetab_page").addParam("ev_ac", "buyredpoint").addParam("flp_redpoint", freeTrafficTip).addParam("red_type", activityTip));
                settingsPanel.summaryView.refreshHint();
                settingsPanel.refreshFreeTrafficTips();
                settingsPanel.refreshActivityItem();
            }
        }
    }
}
