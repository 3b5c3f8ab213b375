/*
 * Wraps a NewUserGuideVideoLayout in a window. The constructor builds the layout, paints it with
 * the theme's default background colour and adds it to the content layer, which createContentLayer
 * supplies as a plain FrameLayout.
 */
package com.uc.videoflow.business.newuserguide;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.ThemeManager;

public final class NewUserGuideWindow extends AbstractWindow {

    NewUserGuideVideoLayout videoLayout;

    @Override
    protected final ViewGroup createContentLayer() {

        return new FrameLayout(getContext());

    }

    @Override
    public final int getWindowType() {

        // Fixed window type 0 for every instance.
        return 0;

    }

    protected NewUserGuideWindow() {
        super(null, null);
    }

    /** The new user's guide while the interests are picked (no intro video here); InterestGuide lets it go. */
    NewUserGuideWindow(Context context) {
        super(context);
        this.videoLayout = new NewUserGuideVideoLayout(context);
        this.videoLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
        this.contentLayer.addView(this.videoLayout);
    }
}
