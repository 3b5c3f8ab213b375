/*
 * An image view that crops its picture to fill the banner's bounds, keeping its proportions.
 */
package com.uc.videoflow.business.wemedia.card.view.item;

import android.content.Context;
import android.widget.ImageView;

/**
 * A full-width banner image.
 */
public class BannerView extends ImageView {

    public BannerView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
