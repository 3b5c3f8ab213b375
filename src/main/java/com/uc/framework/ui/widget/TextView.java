/*
 * Platform TextView subclass that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class TextView extends android.widget.TextView {
    public TextView(Context context) {
        super(context);
    }
}
