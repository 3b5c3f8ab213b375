package com.uc.framework;

import android.content.Context;

/** A page of a bottom tab; told when one of its sub-pages becomes visible. */
public class BaseTabPage extends TabContentView {
    public BaseTabPage(Context context, Object callbacks) {
        super(context, callbacks);
    }

    public void onPageVisible(int pageId) {
    }
}
