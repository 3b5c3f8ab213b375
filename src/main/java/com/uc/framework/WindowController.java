package com.uc.framework;

import android.app.Activity;

/** The window stack under the name WindowController; see {@link WindowStack}. */
public class WindowController extends WindowStackManager {
    public WindowController(Activity activity) {
        super(activity);
    }
}
