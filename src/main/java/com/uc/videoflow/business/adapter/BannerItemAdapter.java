/*
 * Binder that pairs BannerCard data with a newly built BannerView. Binding does nothing, so each
 * view shows only what BannerView sets up for itself.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.BannerCard;
import com.uc.videoflow.business.wemedia.card.view.item.BannerView;

final class BannerItemAdapter extends ViewBinder {
    final Context context;

    BannerItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Left empty: no field of the card is copied onto the view.
     */
    @Override
    public final void bindView(Object data, View view) {
    }

    @Override
    public final View createView() {
        return new BannerView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return BannerCard.class;
    }
}
