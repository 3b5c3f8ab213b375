/*
 * A plain Android view adding nothing beyond its context constructor.
 */
package com.uc.framework.auto.theme;

import android.content.Context;

public class ThemeView extends android.view.View {
    public ThemeView(Context context) {
        super(context);
    }
}
