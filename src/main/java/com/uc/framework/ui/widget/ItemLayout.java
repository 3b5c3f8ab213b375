/*
 * Platform LinearLayout subclass that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class ItemLayout extends android.widget.LinearLayout {
    public ItemLayout(Context context) {
        super(context);
    }
}
