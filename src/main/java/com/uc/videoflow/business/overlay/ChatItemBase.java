package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.action.ActionBar;

/**
 * Title bar of the we-media pages. Subclasses give its content (createContentView, or
 * getContentView) and an optional background bar; both may be null.
 */
public abstract class ChatItemBase extends FrameLayout {

    public ChatItemBase(Context context) {
        super(context);
        ActionBar background = createBackground();
        if (background != null) {
            addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        View content = createContentView();
        if (content != null) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    protected View createContentView() {
        return getContentView();
    }

    protected View getContentView() {
        return null;
    }

    protected ActionBar createBackground() {
        return null;
    }

    public void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_white"));
    }

    /**
     * Colours a one-pixel divider view.
     */
    public static void applyDividerColor(View divider) {
        divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
    }
}
