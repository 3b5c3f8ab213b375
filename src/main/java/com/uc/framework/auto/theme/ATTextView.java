package com.uc.framework.auto.theme;

import android.content.Context;

import com.uc.framework.resources.ThemeManager;

/** A text view whose text colour is a theme colour by name, set again on each theme change. */
public class ATTextView extends android.widget.TextView {
    private String colorName;

    public ATTextView(Context context) {
        super(context);
    }

    public void setThemeTextColor(String name) {
        this.colorName = name;
        onThemeChange();
    }

    public void setTextColorName(String name) {
        setThemeTextColor(name);
    }

    public void onThemeChange() {
        if (this.colorName != null) {
            setTextColor(ThemeManager.getInstance().theme.getColor(this.colorName));
        }
    }
}
