package com.uc.videoflow.business.picview;

import android.view.View;

/**
 * Tips shown over a gallery page.
 */
public final class PicViewTips {
    private PicViewTips() {
    }

    /**
     * The tip view a page currently shows, if any.
     */
    public static final class TipHolder {
        public View tipView;
    }
}
