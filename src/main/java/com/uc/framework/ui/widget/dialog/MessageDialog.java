package com.uc.framework.ui.widget.dialog;

import android.content.Context;

/** A message with two buttons, as the network prompts of the player use it; see {@link ButtonDialog}. */
public class MessageDialog extends ButtonDialog {
    public MessageDialog(Context context) {
        super(context);
    }
}
