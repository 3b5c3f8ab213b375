/*
 * Binds ImageCard items to the single center-cropped ImageView that createView returns. bindView
 * casts the recycled view straight to ImageView, so both methods must keep the same view type.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.ImageCard;

/**
 * Binds ImageCard items to a full-width cover image.
 */
final class CoverAdapter extends ViewBinder {

    final Context context;

    CoverAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void bindView(Object data, View view) {
        ImageCard card = (ImageCard) data;
        // Requested at the full card width, unlike the chat rows, which use a third.
        CardAdapterFactory.display(card.imageUrl, (ImageView) view, CardAdapterFactory.sCardWidth);
    }

    @Override
    public final View createView() {
        ImageView imageView = new ImageView(this.context);
        // CENTER_CROP fills the view and trims the overflow instead of leaving empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public final Class getDataClass() {
        return ImageCard.class;
    }
}
