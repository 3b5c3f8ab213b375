/*
 * Builds a title bar frame in its constructor and reports taps on its two buttons to a single
 * action listener. Children are added in this order: the optional background bar, the back button
 * at the left, the more button at the right, then the optional content view. Later children draw
 * on top, so the content fills the bar above the buttons. Button images and the bar colour are set
 * only by applyTheme, which the constructor does not call.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.view.View;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.OnTitleBarActionListener;
import com.uc.videoflow.R;
import com.uc.framework.ui.widget.titlebar.action.ActionBar;

/**
 * Title bar of the we-media pages: a back button on the left (action 90001) and a more button on
 * the right (action 90011), reported to the action listener. Subclasses give its content
 * (createContentView, or getContentView) and an optional background bar; both may be null.
 */
public abstract class ChatItemBase extends FrameLayout implements View.OnClickListener {
    public static final int ACTION_BACK = 90001;
    public static final int ACTION_MORE = 90011;

    /** Receives the bar's actions; null for none. */
    public OnTitleBarActionListener actionListener;
    protected Button backButton;
    protected Button actionButton;

    public ChatItemBase(Context context) {
        super(context);
        ActionBar background = createBackground();
        if (background != null) {
            addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Both buttons are squares with the title-bar item width as their side, and both are
        // centred vertically.
        int itemSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width);
        this.backButton = new Button(context);
        LayoutParams backParams = new LayoutParams(itemSize, itemSize, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
        addView(this.backButton, backParams);
        this.backButton.setOnClickListener(this);
        this.actionButton = new Button(context);
        LayoutParams actionParams = new LayoutParams(itemSize, itemSize, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        actionParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_right_margin);
        addView(this.actionButton, actionParams);
        this.actionButton.setOnClickListener(this);
        // createContentView runs inside this constructor, before a subclass's own field
        // initializers and constructor body, so an override must not depend on them.
        View content = createContentView();
        // A view that already has a parent is skipped, since addView would throw for it.
        if (content != null && content.getParent() == null) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setActionListener(OnTitleBarActionListener listener) {
        this.actionListener = listener;
    }

    /** Same as {@link #setActionListener}. */
    public void setListener(OnTitleBarActionListener listener) {
        setActionListener(listener);
    }

    /** Shows or hides the more button on the right (View.VISIBLE, INVISIBLE or GONE). */
    public void setActionVisibility(int visibility) {
        this.actionButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (this.actionListener == null) {
            return;
        }
        // Views are compared by identity, so clicks from any other view that uses this object as
        // its listener report nothing.
        if (v == this.backButton) {
            this.actionListener.onAction(ACTION_BACK);
        } else if (v == this.actionButton) {
            this.actionListener.onAction(ACTION_MORE);
        }
    }

    /**
     * The default returns getContentView, so a subclass may override either method, and overriding
     * createContentView bypasses getContentView.
     */
    protected View createContentView() {
        return getContentView();
    }

    protected View getContentView() {
        return null;
    }

    protected ActionBar createBackground() {
        return null;
    }

    /**
     * Not called from the constructor, so until it runs the buttons keep the platform's default
     * background.
     */
    public void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_white"));
        this.backButton.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_titlebar_back.png"));
        this.actionButton.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_panel_menu_more.png"));
    }

    /**
     * Colours a one-pixel divider view.
     */
    public static void applyDividerColor(View divider) {
        divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
    }
}
