/*
 * Builds the bar in a fixed order from the constructor: views are created, then placed, then
 * themed by refreshTheme, so an override of any of these steps runs before the subclass's own
 * field initializers. Taps go through the one click listener, which tells the back and "more"
 * buttons apart by identity. The display mode is stored by setDisplayMode and then handed to the
 * onModeChanged hook, which subclasses override. Every theme lookup is by resource name, so
 * calling refreshTheme again repaints the bar for the current theme.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.webcontent.filter.model.InfoFlowItem;

/**
 * Title bar of a web window: background, back button, title in the middle and a "more" button.
 * Subclasses replace the middle (createIconViews/layoutIconViews) and react to the display mode.
 * The back button runs backAction; "more" sends event 300 (menu) to the event listener.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {
    static final int EVENT_MENU = 300;

    protected ImageView backgroundView;
    protected ImageView backButton;
    protected LinearLayout contentLayout;
    protected ImageView moreView;
    private TextView titleText;
    /** 0 normal; other values come from the header style. */
    protected int displayMode;
    public ActionListener actionListener;
    protected final EventListener eventListener;
    /** Run when the back button is tapped. */
    Runnable backAction;

    public TitleBar(Context context, EventListener eventListener) {
        super(context);
        this.eventListener = eventListener;
        createViews();
        createIconViews();
        layoutViews();
        layoutIconViews();
        refreshTheme();
    }

    protected void createViews() {
        backgroundView = new ImageView(getContext());
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Hidden by default, so the background color from refreshTheme shows; subclasses can set
        // an image here and make it visible.
        backgroundView.setVisibility(View.GONE);
        backButton = new ImageView(getContext());
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        // Both buttons share this listener; onClick compares the tapped view with each field to
        // pick the action.
        backButton.setOnClickListener(this);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setGravity(Gravity.CENTER);
        moreView = new ImageView(getContext());
        moreView.setScaleType(ImageView.ScaleType.CENTER);
        moreView.setOnClickListener(this);
    }

    protected void createIconViews() {
        titleText = new TextView(getContext());
        titleText.setSingleLine(true);
        // The dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_16));
    }

    protected void layoutViews() {
        // Added first so the buttons and the middle, added later, draw over it.
        addView(backgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back and "more" get the same width at opposite edges, and the middle is centered in the
        // whole bar rather than between them.
        int itemWidth = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width);
        LayoutParams backParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(backButton, backParams);
        LayoutParams moreParams = new LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(moreView, moreParams);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentLayout, contentParams);
    }

    protected void layoutIconViews() {
        // titleText is null when a subclass overrides createIconViews without calling super; then
        // no title is added and setTitle does nothing.
        if (titleText != null) {
            contentLayout.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void refreshTheme() {
        setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_background_color"));
        backButton.setImageDrawable(ThemeUtil.getDrawable("infoflow_titlebar_back.png"));
        moreView.setImageDrawable(ThemeUtil.getDrawable("infoflow_panel_menu_more.png"));
        if (titleText != null) {
            titleText.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        }
    }

    /** The page's item decides the display of the bar; a plain bar has nothing to change. */
    public void bindItem(InfoFlowItem item) {
    }

    /**
     * The field is set before the hook runs, so an override of onModeChanged that skips super
     * still leaves displayMode current.
     */
    public final void setDisplayMode(int mode) {
        displayMode = mode;
        onModeChanged(mode);
    }

    protected void onModeChanged(int mode) {
        displayMode = mode;
    }

    public final void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Needs both visibility and a parent: a visible bar that is not attached counts as not
     * showing. Only the bar's own visibility is checked, not its ancestors'.
     */
    public final boolean isShowing() {
        return getVisibility() == View.VISIBLE && getParent() != null;
    }

    @Override
    public void onClick(View view) {
        // With no backAction set, a back tap does nothing; with no event listener, "more" does
        // nothing.
        if (view == backButton) {
            if (backAction != null) {
                backAction.run();
            }
        } else if (view == moreView && eventListener != null) {
            eventListener.onEvent(EVENT_MENU, null, null);
        }
    }
}
