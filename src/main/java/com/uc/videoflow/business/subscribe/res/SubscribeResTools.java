package com.uc.videoflow.business.subscribe.res;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables of the subscription panel.
 */
public final class SubscribeResTools {

    private SubscribeResTools() {
    }

    /** Row selector: a light grey while pressed, transparent otherwise. */
    public static Drawable getListSelector() {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.LTGRAY));
        selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return selector;
    }
}
