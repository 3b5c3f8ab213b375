/*
 * Subclass of this package's TextView that adds only a context-taking constructor.
 */
package com.uc.framework.ui.widget;

import android.content.Context;

public class LabelTextView extends TextView {
    public LabelTextView(Context context) {
        super(context);
    }
}
