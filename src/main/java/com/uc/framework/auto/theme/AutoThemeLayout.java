package com.uc.framework.auto.theme;

import android.content.Context;

public class AutoThemeLayout extends android.widget.FrameLayout {
    public AutoThemeLayout(Context context) {
        super(context);
    }
}
