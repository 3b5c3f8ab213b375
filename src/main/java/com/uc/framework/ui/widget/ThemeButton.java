/*
 * Subclass of the theme-image Button that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class ThemeButton extends Button {
    public ThemeButton(Context context) {
        super(context);
    }
}
