/*
 * A plain horizontal LinearLayout, separate from the actionbar package's ActionBar.
 */
package com.uc.framework.ui.widget.titlebar.action;

import android.content.Context;

public class ActionBar extends android.widget.LinearLayout {
    public ActionBar(Context context) {
        super(context);
    }
}
