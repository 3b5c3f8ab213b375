package com.uc.framework.ui.widget.dialog;

import android.content.Context;

/** A text row of a dialog that can be checked; highlighted rows use the highlight colour. */
public class CheckItemView extends ItemView {

    public CheckItemView(Context context) {
        super(context);
    }
}
