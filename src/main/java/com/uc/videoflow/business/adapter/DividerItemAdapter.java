/*
 * Binder that pairs DividerCard data with a new HistoryDividerView built on the stored context.
 * bindView does nothing, so the view looks the same for every card.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.DividerCard;
import com.uc.videoflow.business.overlay.item.HistoryDividerView;

final class DividerItemAdapter extends ViewBinder {
    final Context context;

    DividerItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * No card field is read, so recycled dividers need no reset.
     */
    @Override
    public final void bindView(Object data, View view) {
    }

    @Override
    public final View createView() {
        return new HistoryDividerView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return DividerCard.class;
    }
}
