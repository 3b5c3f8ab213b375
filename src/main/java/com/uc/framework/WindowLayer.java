package com.uc.framework;

import android.content.Context;

/** A layer of a window: a WindowLayout under the name the video item view uses. */
public class WindowLayer extends WindowLayout {
    public WindowLayer(Context context) {
        super(context);
    }
}
