package com.uc.framework.ui.widget.dialog;

import android.content.Context;

/** Holds a framework dialog ({@link #baseDialog}) that its subclass fills, and restyles it on theme changes. */
public class DialogWrapper {
    public final Context mContext;
    public final byte style;
    public final CustomDialog baseDialog;

    public DialogWrapper(Context context) {
        this(context, (byte) 0);
    }

    public DialogWrapper(Context context, byte style) {
        this.mContext = context;
        this.style = style;
        this.baseDialog = new CustomDialog(context);
    }

    public void show() {
        this.baseDialog.show();
    }

    public void dismiss() {
        this.baseDialog.dismiss();
    }

    public void onThemeChange() {
        this.baseDialog.onThemeChange();
    }
}
