package com.uc.framework.ui.widget;

import android.content.Context;

import com.uc.framework.resources.ThemeManager;

/** A button whose background is a theme image by name, set again on each theme change. */
public class Button extends android.widget.Button {
    private String backgroundName;

    public Button(Context context) {
        super(context);
    }

    public void setBackgroundName(String name) {
        this.backgroundName = name;
    }

    /** Sets the background from the theme. */
    public void applyTheme() {
        if (this.backgroundName != null) {
            setBackground(ThemeManager.getInstance().theme.getDrawable(this.backgroundName));
        }
    }

    public void onThemeChange() {
        applyTheme();
    }
}
