/*
 * A ThemeImageView with no members beyond its context constructor.
 */
package com.uc.framework.auto.theme;

import android.content.Context;

public class AutoThemeLayout extends ThemeImageView {
    public AutoThemeLayout(Context context) {
        super(context);
    }
}
