/*
 * Platform ListView subclass that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class ListViewEx extends android.widget.ListView {
    public ListViewEx(Context context) {
        super(context);
    }
}
