package com.uc.videoflow.business.guide;

import android.content.Context;

/** Makes the first-use hint shown over the view with the given id. */
public final class GuideViewFactory {
    private GuideViewFactory() {
    }

    public static GuideView create(Context context, int anchorId) {
        return new GuideView(context, anchorId);
    }
}
