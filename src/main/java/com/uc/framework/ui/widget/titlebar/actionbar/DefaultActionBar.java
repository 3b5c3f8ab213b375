package com.uc.framework.ui.widget.titlebar.actionbar;

import android.content.Context;

/** The action bar of the default title bar. */
public class DefaultActionBar extends ActionBar {
    public DefaultActionBar(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
