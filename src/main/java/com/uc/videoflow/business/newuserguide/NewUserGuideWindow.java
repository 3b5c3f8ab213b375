package com.uc.videoflow.business.newuserguide;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.framework.AbstractWindow;

public final class NewUserGuideWindow extends AbstractWindow {

    NewUserGuideVideoLayout videoLayout;

    /**
     * Returns a new, empty FrameLayout on each call. Nothing is added to it here.
     */
    @Override
    protected final ViewGroup createContentLayer() {

        ViewGroup viewGroup = new FrameLayout(getContext());
        return viewGroup;

    }

    @Override
    public final int getWindowType() {

        return 0;

    }

    protected NewUserGuideWindow() {
        super(null, null);
    }
}
