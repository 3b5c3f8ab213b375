/*
 * Platform checkbox subclass that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class CheckBox extends android.widget.CheckBox {
    public CheckBox(Context context) {
        super(context);
    }
}
