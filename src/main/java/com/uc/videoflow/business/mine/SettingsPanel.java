/*
 * Builds the list of rows under a traffic summary. A free-traffic row and an activity row each
 * have their own click listener and a yellow tip badge; three or four further rows send fixed
 * event ids to the panel's listener. The account card is inserted at index 0 of the row container
 * and can be swapped later. Tip and row visibility depend on a stored preference flag,
 * FreeFlowHelper state, server config and the network type; refreshFreeTrafficTips and
 * refreshActivityItem recompute them, and MineTabPage also calls both when its page 1001 becomes
 * visible. fadeOut animates a tip away when its row is tapped.
 */
package com.uc.videoflow.business.mine;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.config.ConfigReader;
import com.uc.param.UcParamService;
import com.uc.prefs.PrefsStore;
import com.uc.base.system.NetworkState;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.business.account.AccountCard;
import com.uc.videoflow.business.account.MineData;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.settings.mine.AccountItemView;
import com.uc.videoflow.business.settings.mine.TrafficStatsView;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class SettingsPanel extends MineBasePage {
    /**
     * Traffic summary shown in the top container; MineTabPage writes traffic figures and hint
     * refreshes into it.
     */
    public TrafficStatsView summaryView;
    /**
     * The current account card; it is null until setAccountCard runs and is replaced on each call.
     */
    AccountCard presenter;
    TextView accountNameView;
    /**
     * Last mobile traffic value from MineTabPage.refreshTraffic, reported when the free-traffic
     * row is tapped.
     */
    int redCount;

    /**
     * Every row added through addItem, kept so that refreshTheme can retheme them; the account
     * card and the divider line are not in it.
     */
    private List itemViews = new ArrayList();
    private LinearLayout itemContainer = new LinearLayout(getContext());
    private AccountItemView freeTrafficItem;
    private AccountItemView activityItem;
    TextView freeTrafficTip;
    TextView activityTip;

    public SettingsPanel(Context context, EventListener listener) {
        super(context, listener);
        // 1 is LinearLayout.VERTICAL, so rows stack from top to bottom.
        itemContainer.setOrientation(1);
        View shadow = new View(getContext());
        shadow.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_grey"));
        // A full-width, 1-pixel grey line above the rows.
        itemContainer.addView(shadow, new LinearLayout.LayoutParams(-1, 1));
        // -1 is MATCH_PARENT; every row shares this height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_height));
        AccountItemView.Builder builder = new AccountItemView.Builder();
        builder.title = ThemeUtil.getStringById(R.string.setting_free_traffic);
        builder.leftIcon = ThemeUtil.getDrawable("setting_wifi.png");
        builder.rightIcon = ThemeUtil.getDrawable("account_shopping_right_arrow.png");
        freeTrafficItem = builder.build(getContext());
        // This row uses its own listener instead of setAction, so a tap also reports and fades the
        // tip.
        freeTrafficItem.setOnClickListener(new FreeTrafficClickListener(this));
        addItem(freeTrafficItem, lp);
        builder = new AccountItemView.Builder();
        builder.title = ThemeUtil.getStringById(R.string.favo_setting_item);
        builder.leftIcon = ThemeUtil.getDrawable("setting_favorite.png");
        builder.rightIcon = ThemeUtil.getDrawable("account_shopping_right_arrow.png");
        // Rows built with setAction are given the listener and an event id (337 here) instead of a
        // custom click listener.
        addItem(builder.setAction(this.listener, 337).build(getContext()), lp);
        // The cache row is left out only when the card_download parameter is exactly "0"; a
        // missing (null) value still adds it, because "0".equals(null) is false.
        if (!"0".equals(UcParamService.getInstance().get("card_download"))) {
            builder = new AccountItemView.Builder();
            builder.title = ThemeUtil.getStringById(R.string.setting_cache);
            builder.leftIcon = ThemeUtil.getDrawable("setting_download.png");
            builder.rightIcon = ThemeUtil.getDrawable("account_shopping_right_arrow.png");
            addItem(builder.setAction(this.listener, 376).build(getContext()), lp);
        }
        builder = new AccountItemView.Builder();
        builder.title = ThemeUtil.getStringById(R.string.setting_follow);
        builder.leftIcon = ThemeUtil.getDrawable("setting_follow.png");
        builder.rightIcon = ThemeUtil.getDrawable("account_shopping_right_arrow.png");
        addItem(builder.setAction(this.listener, 339).build(getContext()), lp);
        builder = new AccountItemView.Builder();
        builder.title = ThemeUtil.getStringById(R.string.free_traffic_activity);
        builder.leftIcon = ThemeUtil.getDrawable("setting_activity.png");
        builder.rightIcon = ThemeUtil.getDrawable("account_shopping_right_arrow.png");
        activityItem = builder.build(getContext());
        activityItem.setOnClickListener(new ActivityClickListener(this));
        addItem(activityItem, lp);
        // Added hidden; refreshActivityItem shows it only when the config and network conditions
        // hold.
        activityItem.setVisibility(View.GONE);
        builder = new AccountItemView.Builder();
        builder.title = ThemeUtil.getStringById(R.string.setting);
        builder.leftIcon = ThemeUtil.getDrawable("setting_setting.png");
        builder.rightIcon = ThemeUtil.getDrawable("account_shopping_right_arrow.png");
        addItem(builder.setAction(this.listener, 257).build(getContext()), lp);
        freeTrafficTip = new TextView(getContext());
        freeTrafficTip.setBackgroundDrawable(DrawableUtils.createRoundFillDrawable((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40), ThemeManager.getInstance().resources.getColor("default_yellow")));
        freeTrafficTip.setText(ThemeUtil.getStringById(R.string.free_for_first_month));
        freeTrafficTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        // 17 is Gravity.CENTER.
        freeTrafficTip.setGravity(17);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(-2, -2);
        tipParams.width = (int) ThemeUtil.getDimensionSize(R.dimen.free_traffic_bulb_width);
        tipParams.height = (int) ThemeUtil.getDimensionSize(R.dimen.free_traffic_bulb_height);
        tipParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40);
        // Rules 11 and 15 are RelativeLayout.ALIGN_PARENT_RIGHT and CENTER_VERTICAL, which pin the
        // badge to the row's right edge, vertically centred.
        tipParams.addRule(11);
        tipParams.addRule(15);
        freeTrafficItem.addView(freeTrafficTip, tipParams);
        freeTrafficTip.setVisibility(View.GONE);
        activityTip = new TextView(getContext());
        activityTip.setBackgroundDrawable(DrawableUtils.createRoundFillDrawable((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40), ThemeManager.getInstance().resources.getColor("default_yellow")));
        activityTip.setText(ThemeUtil.getStringById(R.string.traffic_mobile_activity));
        activityTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        activityTip.setGravity(17);
        tipParams = new RelativeLayout.LayoutParams(-2, -2);
        tipParams.width = (int) ThemeUtil.getDimensionSize(R.dimen.free_traffic_bulb_width);
        tipParams.height = (int) ThemeUtil.getDimensionSize(R.dimen.free_traffic_bulb_height);
        tipParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40);
        tipParams.addRule(11);
        tipParams.addRule(15);
        activityItem.addView(activityTip, tipParams);
        activityTip.setVisibility(View.GONE);
        // The activity badge shows until the activity row's listener has stored 1 under this key;
        // the default 0 covers a key that has never been written.
        if (PrefsStore.getIntValue("C77B8B8DDC698CEB69DB3C4A30C11213", 0) == 1) {
            activityTip.setVisibility(View.GONE);
        } else {
            activityTip.setVisibility(View.VISIBLE);
        }
        // The same top height sizes the summary and sets the row container's top margin, so the
        // rows start just below the summary.
        setTopContentHeight((int) ThemeUtil.getDimensionSize(R.dimen.account_window_topcontent_height));
        summaryView = new TrafficStatsView(getContext(), this.listener);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.account_window_topcontent_height));
        topContainer.addView(summaryView, topParams);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, -1);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        lp2.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.account_window_topcontent_height);
        addView(itemContainer, lp2);
        // The visibility rules and theme are applied only after every view exists, because
        // refreshTheme touches both tips.
        refreshFreeTrafficTips();
        refreshActivityItem();
        refreshTheme();
    }

    /**
     * The badge shows while FreeFlowHelper reports a first-time tip, and a non-null config string
     * replaces its default text. The whole row, badge included, is hidden when the feature is off.
     */
    public final void refreshFreeTrafficTips() {
        if (FreeFlowHelper.isFirstTimeTip()) {
            freeTrafficTip.setVisibility(View.VISIBLE);
        } else {
            freeTrafficTip.setVisibility(View.GONE);
        }
        String tipStr = ConfigReader.getString("free_flow_red_tips_str");
        if (tipStr != null) {
            freeTrafficTip.setText(tipStr);
        }
        if (FreeFlowHelper.isFeatureEnabled()) {
            freeTrafficItem.setVisibility(View.VISIBLE);
        } else {
            freeTrafficItem.setVisibility(View.GONE);
        }
    }

    public final void refreshActivityItem() {
        // On wifi or mobile only: the row shows when the traffic_leaderboard_strategy config
        // equals 1 and hides otherwise. With neither network, the row keeps its previous
        // visibility, for example hidden as set in the constructor.
        if (NetworkState.isWifi() || NetworkState.isMobile()) {
            if (ConfigReader.getInt("traffic_leaderboard_strategy") == 1) {
                activityItem.setVisibility(View.VISIBLE);
            } else {
                activityItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The item is cast to View, so every MineItem passed here must also be a View; it is also kept
     * in itemViews for theming.
     */
    private void addItem(MineItem item, ViewGroup.LayoutParams params) {
        itemContainer.addView((View) item, params);
        itemViews.add(item);
    }

    /** Shows the account card above the rows, in place of the one shown before. */
    final void setAccountCard(AccountCard card) {
        if (presenter != null) {
            itemContainer.removeView(presenter);
        }
        presenter = card;
        // Index 0 places the card before the divider line and all rows; -2 is WRAP_CONTENT for its
        // height.
        itemContainer.addView(card, 0, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Does nothing before a card has been set.
     */
    public final void bindData(MineData mineData) {
        if (presenter != null) {
            presenter.bindData(mineData);
        }
    }

    @Override
    public final void refreshTheme() {
        super.refreshTheme();
        for (final MineItem itemView : (List<MineItem>) itemViews) {
            itemView.refreshTheme();
        }
        if (this.presenter != null) {
            this.presenter.refreshAccount();
        }
        this.topContainer.setBackgroundDrawable(ThemeUtil.getDrawable("acount_top_bg.jpg"));
        this.activityTip.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        this.freeTrafficTip.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
    }

    /**
     * Starts only for a tip that is not GONE and still fully opaque, so taps during or after a
     * fade start no second animation. Alpha falls linearly from 1 to 0 over 300 ms through
     * AlphaUpdateListener, so at 150 ms it is 0.5; FadeOutListener then sets the tip GONE.
     */
    public final void fadeOut(final View tip) {
        if (tip.getVisibility() != View.GONE && tip.getAlpha() == 1.0f) {
            final ValueAnimator fadeAnimator = new ValueAnimator();
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.addUpdateListener(new AlphaUpdateListener(this,tip));
            fadeAnimator.addListener(new FadeOutListener(this, tip));
            fadeAnimator.setFloatValues(1.0f, 0.0f);
            fadeAnimator.setDuration(300L);
            fadeAnimator.start();
        }
    }
}
