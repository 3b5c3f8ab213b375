/*
 * Platform radio button subclass that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class RadioButton extends android.widget.RadioButton {
    public RadioButton(Context context) {
        super(context);
    }
}
