/*
 * Bottom bar of a humorous card: a share button at the right, and support and unsupport buttons
 * with counts at the left. Vote state lives in package-visible flags and counts.
 * HumorousCardView.bind sets them through the setters, and the two vote click listeners update
 * them after canVote allows a vote. Each setter changes only its own icon or label, while
 * refreshState reapplies every icon and background from the current theme. Button clicks reach the
 * shared EventListener as action codes.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeStateDrawable;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class HumorousBottomBar extends FrameLayout {
    private boolean collected;
    private FrameLayout collectContainer;
    private ImageView collectIcon;
    EventListener callback;
    private LinearLayout leftBar;
    private LinearLayout actionBar;
    private FrameLayout shareContainer;
    private ImageView shareIcon;
    private ActionButton supportButton;
    private ActionButton unsupportButton;
    /**
     * Counts and flags are package-visible so the vote click listeners can read and update them;
     * the count setters keep the counts non-negative.
     */
    int supportCount;
    int unsupportCount;
    boolean supported;
    boolean unsupported;

    // Shows a tip and returns false when the item has already been voted on.
    static boolean canVote(HumorousBottomBar bar) {
        boolean allowed = false;
        // Supported is checked first, so its tip wins if both flags are set; either flag blocks
        // both vote buttons.
        if (bar.supported) {
            String stringById = ThemeUtil.getStringById(R.string.infoflow_item_has_supported);
            TipManager.getInstance().showTip(stringById, 0);
        } else if (bar.unsupported) {
            String stringById = ThemeUtil.getStringById(R.string.infoflow_item_has_not_supported);
            TipManager.getInstance().showTip(stringById, 0);
        } else {
            allowed = true;
        }
        return allowed;
    }

    /**
     * Icon followed by a count label in a horizontal row; the label's width comes from the
     * text-width dimension, so counts of different lengths do not change the row's width.
     */
    private final class ActionButton extends LinearLayout {
        private ImageView iconView;
        private TextView textView;

        public ActionButton(Context context) {
            super(context);
            setOrientation(0);
            setGravity(16);
            this.iconView = new ImageView(context);
            // The left margin separates the label from the icon, using the same icon-text margin
            // that the bar later multiplies for button spacing.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_text_width), -2);
            layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_icon_text_margin);
            this.textView = new TextView(context);
            this.textView.setTextSize(0, (float) ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_text_size)));
            addView(this.iconView);
            addView(this.textView, layoutParams);
            refreshState();
        }

        /**
         * Reapplies the label colour and a freshly built background from the current theme; the
         * bar calls this from its own refreshState.
         */
        public final void refreshState() {
            this.textView.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_grey"));
            setBackgroundDrawable(HumorousBottomBar.buildPressedBackground());
        }

        public final void setImageDrawable(Drawable drawable) {
            this.iconView.setImageDrawable(drawable);
        }

        /**
         * Shows the number as given; clamping to zero happens in the bar's setters before this is
         * called.
         */
        public final void setCount(int i) {
            this.textView.setText(String.valueOf(i));
        }
    }

    public HumorousBottomBar(Context context, EventListener eventListener) {
        super(context);
        this.callback = eventListener;
        this.collectContainer = new FrameLayout(context);
        this.collectIcon = new ImageView(context);
        this.collectContainer.addView(this.collectIcon, new LayoutParams(-2, -2, 17));
        this.shareContainer = new FrameLayout(context);
        this.shareIcon = new ImageView(context);
        this.shareContainer.addView(this.shareIcon, new LayoutParams(-2, -2, 17));
        // The share container gets the click listener that reports action 112.
        if (this.shareContainer != null) {
            this.shareContainer.setOnClickListener(new CollectClickListener(this, 112));
        }
        this.leftBar = new LinearLayout(context);
        this.leftBar.setOrientation(0);
        // The share target is a square whose side is the click-height dimension, offset by the
        // collect-share margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_click_height), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_click_height));
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_collect_share_margin);
        this.leftBar.addView(this.shareContainer, layoutParams);
        this.actionBar = new LinearLayout(context);
        this.actionBar.setOrientation(0);
        this.actionBar.setGravity(16);
        this.supportButton = new ActionButton(context);
        if (this.supportButton != null) {
            this.supportButton.setOnClickListener(new SupportClickListener(this));
        }
        this.actionBar.addView(this.supportButton, new LinearLayout.LayoutParams(-2, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_click_height)));
        int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_icon_text_margin);
        this.unsupportButton = new ActionButton(context);
        if (this.unsupportButton != null) {
            this.unsupportButton.setOnClickListener(new UnsupportClickListener(this));
        }
        layoutParams = new LinearLayout.LayoutParams(-2, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_click_height));
        // The unsupport button sits three icon-text margins to the right of the support button;
        // for example, a margin of 4 px gives 12 px.
        layoutParams.leftMargin = dimensionSize * 3;
        this.actionBar.addView(this.unsupportButton, layoutParams);
        // Gravity 21 is RIGHT|CENTER_VERTICAL, so the share block sits at the right end; gravity
        // 19, LEFT|CENTER_VERTICAL, puts the full-height vote buttons at the left.
        addView(this.leftBar, new LayoutParams(-2, -2, 21));
        addView(this.actionBar, new LayoutParams(-2, -1, 19));
        // Applies icons and backgrounds once, so the bar has its look before any bind.
        refreshState();
    }

    /**
     * Picks each icon from the current theme according to the present flags and rebuilds the
     * backgrounds; it changes only appearance, never counts or flags.
     */
    public final void refreshState() {
        if (this.collected) {
            this.collectIcon.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_collected.png"));
        } else {
            this.collectIcon.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_collect.png"));
        }
        if (this.supported) {
            this.supportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_supported.png"));
        } else {
            this.supportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_support.png"));
        }
        if (this.unsupported) {
            this.unsupportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_unsupported.png"));
        } else {
            this.unsupportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_unsupport.png"));
        }
        this.shareIcon.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_share.png"));
        this.shareContainer.setBackgroundDrawable(buildPressedBackground());
        this.collectContainer.setBackgroundDrawable(buildPressedBackground());
        this.supportButton.refreshState();
        this.unsupportButton.refreshState();
    }

    /**
     * Stores the flag and swaps only the support icon, leaving backgrounds and the other button as
     * they are. Both bind and SupportClickListener call it, and the listener does so before
     * raising the count.
     */
    public final void setSupported(boolean supported) {
        this.supported = supported;
        if (this.supported) {
            this.supportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_supported.png"));
        } else {
            this.supportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_support.png"));
        }
    }

    /**
     * Mirror of setSupported for the unsupport flag and icon; UnsupportClickListener calls it
     * before raising the unsupport count.
     */
    public final void setUnsupported(boolean unsupported) {
        this.unsupported = unsupported;
        if (this.unsupported) {
            this.unsupportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_unsupported.png"));
        } else {
            this.unsupportButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_unsupport.png"));
        }
    }

    /**
     * A negative count is clamped to zero before it is stored and shown: -3 becomes 0, and 5 stays
     * 5. The stored value is the one the click listener adds one to.
     */
    public final void setSupportCount(int count) {
        if (count < 0) {
            count = 0;
        }
        this.supportCount = count;
        this.supportButton.setCount(this.supportCount);
    }

    public final void setUnsupportCount(int count) {
        if (count < 0) {
            count = 0;
        }
        this.unsupportCount = count;
        this.unsupportButton.setCount(this.unsupportCount);
    }

    /**
     * Builds a new drawable on each call, so each view gets its own instance. The first entry is a
     * rounded rectangle in humorous_light_grey with the theme's corner radius; the empty state set
     * gets a transparent colour.
     */
    private static ThemeStateDrawable buildPressedBackground() {
        ThemeStateDrawable themeStateDrawable = new ThemeStateDrawable();
        int dimensionSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_round_radius);
        themeStateDrawable.addState(new int[]{16842919}, DrawableUtils.createRoundRectDrawable(dimensionSize, ThemeManager.getInstance().currentTheme.getColor("humorous_light_grey")));
        themeStateDrawable.addState(new int[0], new ColorDrawable(0));
        return themeStateDrawable;
    }
}
