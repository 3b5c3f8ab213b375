/*
 * Binder that pairs SpacerCard data with a new SpacerView. bindView is empty, so nothing from the
 * card reaches the view.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.SpacerCard;
import com.uc.videoflow.business.overlay.item.SpacerView;

final class ThumbnailItemAdapter extends ViewBinder {
    final Context context;

    ThumbnailItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty: every spacer keeps the look it has when constructed.
     */
    @Override
    public final void bindView(Object data, View view) {
    }

    @Override
    public final View createView() {
        return new SpacerView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return SpacerCard.class;
    }
}
