package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.widget.ProgressBar;

/** A dialog showing a spinner while something loads. */
public class LoadingDialog extends CustomDialog {
    public LoadingDialog(Context context) {
        super(context);
        getContentLayout().addContent(new ProgressBar(context));
    }
}
