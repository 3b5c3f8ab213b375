/*
 * Platform dialog subclass that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class FrameworkDialog extends android.app.Dialog {
    public FrameworkDialog(Context context) {
        super(context);
    }
}
