/*
 * Builds the settings screen as a vertical list of rows inside a scroll view, with each row given
 * an action index. Rows are added in screen order through addItem, which also records them in
 * items so refresh() can re-theme them. The night-mode and account-exit rows depend on state read
 * at construction time. When the window enters state 2 or 6 it starts a CacheSizeCalculator, whose
 * result comes back through post() into cacheItem. setUpdateResult and setFeedbackBadgeCount let
 * outside code update the update row and the feedback row.
 */
package com.uc.videoflow.business.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarBase;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsWindow extends DefaultWindow implements UiListener {

    private TitleBarBase titleBar;
    private Context mContext;
    private EventListener eventListener;
    /**
     * Holds every row and the account divider for refresh(), which calls refreshTheme on each
     * entry as a MineItem.
     */
    private List items;
    LinearLayout itemContainer;
    /**
     * Package-visible so CacheSizeUpdater can set its detail text to the computed size.
     */
    SettingItemView cacheItem;
    private SettingBadgeItem feedbackItem;
    private CheckUpdateItem updateItem;
    /**
     * Set only when an account is signed in at construction time; null otherwise.
     */
    SettingItemView accountExitItem;
    /**
     * The account divider's view, set together with accountExitItem.
     */
    View accountView;

    public SettingsWindow(Context context, WindowCallbacks windowManager, EventListener eventListener) {
        super(context, windowManager);
        mContext = context;
        this.eventListener = eventListener;
        setTitle(ThemeUtil.getStringById(R.string.setting));
        items = new ArrayList();

        itemContainer = new LinearLayout(mContext);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // One shared height for every row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ThemeUtil.getDimensionSize(R.dimen.setting_item_linear_height));
        SettingItemView fontIItem = new SettingItemView(mContext, eventListener, ThemeUtil.getStringById(R.string.font_setting_item));
        fontIItem.setActionIndex(267);
        addItem(fontIItem, lp);

        SettingSwitchItem imageItem = new SettingSwitchItem(getContext(), eventListener, ThemeUtil.getStringById(R.string.no_image_setting_item));
        imageItem.setSubtitle(ThemeUtil.getStringById(R.string.setting_item_no_image_description));
        imageItem.setActionIndex(302);
        // The image switch defaults to off when no stored flag exists, while the two notification
        // switches that follow default to on.
        imageItem.setChecked(PrefsStore.getBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", false));
        addItem(imageItem, lp);

        SettingSwitchItem notificationItem = new SettingSwitchItem(getContext(), eventListener, ThemeUtil.getStringById(R.string.notification_setting_item));
        notificationItem.setActionIndex(318);
        notificationItem.setChecked(PrefsStore.getBoolean("1C76DC43E3317A9771373ACD8729473A", true));
        addItem(notificationItem, lp);

        SettingSwitchItem notificationToolItem = new SettingSwitchItem(getContext(), eventListener, ThemeUtil.getStringById(R.string.notification_tool_setting_item));
        notificationToolItem.setActionIndex(356);
        notificationToolItem.setChecked(PrefsStore.getBoolean("8465F3D44C9714D91F849A871461B2CA", true));
        addItem(notificationToolItem, lp);

        // The night-mode row is shown only when the core type is not 2 and no account is signed
        // in.
        if (WebView.getCoreType() != 2 && AccountService.getInstance().getAccountInfo() == null) {
            SettingSwitchItem nightModeItem = new SettingSwitchItem(mContext, eventListener, ThemeUtil.getStringById(R.string.night_mode_setting_item));
            nightModeItem.setActionIndex(298);
            // Starts checked when the current theme is night mode.
            nightModeItem.setChecked(ThemeUtil.isNightMode());
            addItem(nightModeItem, lp);
        }

        // The cache row shows the no-cache text until a size calculation posts the real figure.
        cacheItem = new CleanCacheItem(mContext, eventListener, ThemeUtil.getStringById(R.string.clear_cache_setting_item), ThemeUtil.getStringById(R.string.no_cache_setting_item));
        cacheItem.setActionIndex(269);
        addItem(cacheItem, lp);

        feedbackItem = new SettingBadgeItem(mContext, eventListener, ThemeUtil.getStringById(R.string.feedback_setting_item));
        feedbackItem.setActionIndex(270);
        addItem(feedbackItem, lp);

        // The update row's detail stays hidden until showUpdateResult receives non-empty text.
        updateItem = new CheckUpdateItem(mContext, eventListener, ThemeUtil.getStringById(R.string.check_update_setting_item), ThemeUtil.getStringById(R.string.is_latest_version));
        updateItem.setActionIndex(247);
        addItem(updateItem, lp);

        SettingItemView agreementItem = new SettingItemView(mContext, eventListener, ThemeUtil.getStringById(R.string.agreement_setting_item));
        agreementItem.setActionIndex(261);
        addItem(agreementItem, lp);

        SettingItemView aboutItem = new SettingItemView(mContext, eventListener, ThemeUtil.getStringById(R.string.about_setting_item));
        aboutItem.setActionIndex(260);
        addItem(aboutItem, lp);

        if (AccountService.getInstance().getAccountInfo() != null) {
            accountExitItem = new SettingItemView(mContext, eventListener, ThemeUtil.getStringById(R.string.account_exit));
            accountExitItem.setActionIndex(274);
            // The divider goes into items directly so that refresh() re-themes it along with the
            // rows.
            SettingDivider divider = SettingDivider.create(mContext, itemContainer);
            items.add(divider);
            accountView = divider.divider;
            addItem(accountExitItem, lp);
        }

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(itemContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view lets the list scroll when the rows are taller than the content area.
        contentLayer.addView(scrollView, getContentLayoutParams());

        List toolbarActions = new ArrayList();
        if (toolbarActions.size() > 0) {
            titleBar.setActions(toolbarActions);
        }
        // Runs after every row exists so each one gets its theme colors at creation.
        refresh();
    }

    @Override
    protected TitleBarBase getTitleBar() {
        // Stores the base class's title bar in titleBar each time it is fetched.
        titleBar = (TitleBarBase) super.getTitleBar();
        return titleBar;
    }

    /**
     * Shows the count on the feedback row's badge when it is positive and hides the badge for zero
     * or negative counts.
     */
    public void setFeedbackBadgeCount(int count) {
        if (this.feedbackItem != null) {
            SettingBadgeItem feedbackItem = this.feedbackItem;
            if (count > 0) {
                feedbackItem.badgeView.setVisibility(View.VISIBLE);
                // The badge is detached first because Android's addView rejects a child that
                // already has a parent; it is then re-added with fresh layout params.
                if (feedbackItem.badgeView.getParent() != null) {
                    feedbackItem.removeView(feedbackItem.badgeView);
                }
                RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                badgeLp.addRule(RelativeLayout.LEFT_OF, 4098);
                badgeLp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.setting_msg_num_margin);
                badgeLp.addRule(RelativeLayout.CENTER_VERTICAL);
                int leftPadding = (int) ThemeUtil.getDimensionSize(R.dimen.badge_left_padding);
                int rightPadding = (int) ThemeUtil.getDimensionSize(R.dimen.badge_right_padding);
                // Counts 1 to 9 use the max paddings and counts of 10 and up use the normal ones,
                // so 7 gets the max paddings and 12 gets the normal ones.
                if (count < 10) {
                    leftPadding = (int) ThemeUtil.getDimensionSize(R.dimen.badge_left_max_padding);
                    rightPadding = (int) ThemeUtil.getDimensionSize(R.dimen.badge_right_max_padding);
                }
                feedbackItem.badgeView.setPadding(leftPadding, 0, rightPadding, (int) ThemeUtil.getDimensionSize(R.dimen.badge_bottom_padding));
                feedbackItem.badgeView.setText(String.valueOf(count));
                // A corner radius of half the tips size rounds off the ends of the badge.
                feedbackItem.badgeView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable((int) ThemeUtil.getDimensionSize(R.dimen.setting_msg_num_tips_size) / 2,
                        ThemeManager.getInstance().resources.getColor("default_red")));
                feedbackItem.addView(feedbackItem.badgeView, badgeLp);
            } else {
                feedbackItem.badgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStateChanged(byte newState) {
        super.onStateChanged(newState);
        switch (newState) {
            case 6:
            case 2:
                // States 2 and 6 each start a fresh size calculation, so the figure updates
                // whenever the window enters either state.
                TaskScheduler.execute(0, new CacheSizeCalculator(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh() {
        // Themes the window before each recorded item.
        super.refresh();
        Iterator<MineItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            iterator.next().refreshTheme();
        }
    }

    /**
     * The order of addItem calls is the on-screen order of the rows.
     */
    private void addItem(SettingItemView itemView, ViewGroup.LayoutParams lp) {
        itemContainer.addView(itemView, lp);
        items.add(itemView);
    }

    /**
     * Stops the update spinner; empty or null text leaves the detail hidden.
     */
    public void setUpdateResult(String version) {
        updateItem.showUpdateResult(version);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onMenuCommand(int menu) {
        super.onMenuCommand(menu);
        // Menu 95003 sends event 266 and menu 95004 sends event 500; any other command goes only
        // to the base class.
        if (95003 == menu) {
            this.eventListener.handleEvent(266, null, null);
        } else if (95004 == menu) {
            this.eventListener.handleEvent(500, null, null);
        }
    }
}
