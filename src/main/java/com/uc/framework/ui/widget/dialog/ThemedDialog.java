/*
 * A Dialog that keeps the context it was built with. Each time it starts, it passes the window's
 * layout attributes to DialogWindowHelper for adjustment and then writes them back to the window.
 */
package com.uc.framework.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.uc.framework.DialogWindowHelper;

public class ThemedDialog extends Dialog {
    /**
     * 上下文
     */
    private Context context;

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onStart() {
        Context context = this.context;
        Window window = getWindow();
        // When there is no window, the dialog starts without any adjustment.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DialogWindowHelper.adjustAttributes(context, attributes);
            window.setAttributes(attributes);
        }
    }
}
