package com.uc.framework.ui.widget.tip;

import android.content.Context;
import android.view.View;

/** Tip views under the name the channel title bar uses; see {@link TipViewFactory}. */
public final class TipViews {
    private TipViews() {
    }

    public static View create(Context context, String text, String action, View.OnClickListener listener) {
        return TipViewFactory.createActionTip(context, text, action, listener);
    }
}
