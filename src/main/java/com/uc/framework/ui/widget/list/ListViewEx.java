/*
 * Subclass of the same-named widget ListViewEx, adding only a constructor.
 */
package com.uc.framework.ui.widget.list;

import android.content.Context;

public class ListViewEx extends com.uc.framework.ui.widget.ListViewEx {
    public ListViewEx(Context context) {
        super(context);
    }
}
