/*
 * Binder that pairs ChannelPlaceholderCard data with a fresh ErrorPanel. The panel is built from
 * the stored context and never receives data from the card.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.ChannelPlaceholderCard;
import com.uc.videoflow.business.wemedia.card.view.item.ErrorPanel;

final class ChannelPlaceholderAdapter extends ViewBinder {
    final Context context;

    ChannelPlaceholderAdapter(Context context) {
        this.context = context;
    }

    /**
     * No card field is applied, so reused panels stay as they were constructed.
     */
    @Override
    public final void bindView(Object data, View view) {
    }

    @Override
    public final View createView() {
        return new ErrorPanel(this.context);
    }

    @Override
    public final Class getDataClass() {
        return ChannelPlaceholderCard.class;
    }
}
