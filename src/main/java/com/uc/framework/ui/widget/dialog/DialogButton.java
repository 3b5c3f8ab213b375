/*
 * Button that takes its background by resource name and applies the current theme as soon as it is
 * built.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;

import com.uc.framework.ui.widget.Button;

public final class DialogButton extends Button {
    public DialogButton(final Context context, String bg) {
        super(context);
        setBackgroundName(bg);
        this.applyTheme();
    }
}
