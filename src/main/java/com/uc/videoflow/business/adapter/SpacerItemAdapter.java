/*
 * Binder that pairs DividerData with a new DividerView built on the stored context. bindView does
 * nothing, so every spacer looks the same.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.subscription.rank.model.DividerData;
import com.uc.videoflow.business.wemedia.subscription.rank.view.DividerView;

final class SpacerItemAdapter extends ViewBinder {
    final Context context;

    SpacerItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty: nothing from the divider data is applied to the view.
     */
    @Override
    public final void bindView(Object data, View view) {
    }

    @Override
    public final View createView() {
        return new DividerView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return DividerData.class;
    }
}
