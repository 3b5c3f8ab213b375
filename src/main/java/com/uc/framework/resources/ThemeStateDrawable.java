package com.uc.framework.resources;

import android.graphics.drawable.StateListDrawable;

/** A state list drawable (pressed, checked, disabled...). */
public class ThemeStateDrawable extends StateListDrawable {
    public ThemeStateDrawable() {
    }
}
