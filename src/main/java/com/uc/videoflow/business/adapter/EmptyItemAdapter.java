/*
 * Binder that pairs PlaceholderData with a new PlaceholderView. getDataClass reports
 * PlaceholderData, and bindView leaves the view as it was constructed.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.subscription.rank.model.PlaceholderData;
import com.uc.videoflow.business.wemedia.subscription.rank.view.PlaceholderView;

final class EmptyItemAdapter extends ViewBinder {
    final Context context;

    EmptyItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty: nothing from the placeholder data is applied to the view.
     */
    @Override
    public final void bindView(Object data, View view) {
    }

    @Override
    public final View createView() {
        return new PlaceholderView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return PlaceholderData.class;
    }
}
