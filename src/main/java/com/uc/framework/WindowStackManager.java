package com.uc.framework;

import android.app.Activity;

/** The window stack under the name WindowStackManager; see {@link WindowStack}. */
public class WindowStackManager extends WindowStack {
    public WindowStackManager(Activity activity) {
        super(activity);
    }
}
