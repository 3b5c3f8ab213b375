package com.uc.framework.ui.widget.toolbar;

import android.content.Context;

/** The bottom bar under the name the channel page uses; see {@link ToolBar}. */
public class Toolbar extends ToolBar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, byte style) {
        super(context, style);
    }
}
