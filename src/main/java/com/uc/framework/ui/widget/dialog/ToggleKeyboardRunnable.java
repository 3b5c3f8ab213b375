/*
 * A Runnable that toggles the soft keyboard through the input method service of the dialog's
 * context. With HIDE_NOT_ALWAYS, a keyboard shown with SHOW_FORCED stays open.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ToggleKeyboardRunnable implements Runnable {
    final BaseDialog dialog;

    ToggleKeyboardRunnable(BaseDialog d) {
        dialog = d;
    }

    public final void run() {
        ((InputMethodManager) dialog.mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
