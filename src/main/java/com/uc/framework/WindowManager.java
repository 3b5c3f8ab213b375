package com.uc.framework;

import android.app.Activity;

/** The window manager: the one window stack the environment creates (see {@link WindowStack}). */
public class WindowManager extends WindowHost {
    public WindowManager(Activity activity) {
        super(activity);
    }
}
