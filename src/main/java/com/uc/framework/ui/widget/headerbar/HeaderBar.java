/*
 * A FrameLayout subclass that adds only a constructor.
 */
package com.uc.framework.ui.widget.headerbar;

import android.content.Context;

public class HeaderBar extends android.widget.FrameLayout {
    public HeaderBar(Context context) {
        super(context);
    }
}
