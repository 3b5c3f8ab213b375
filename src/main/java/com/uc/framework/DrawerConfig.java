package com.uc.framework;

import android.view.View;

/** What a window's drawer shows behind the window while it is dragged. */
public class DrawerConfig {
    /** The view shown behind the given window; none by default. */
    public View createView(View window) {
        return null;
    }
}
