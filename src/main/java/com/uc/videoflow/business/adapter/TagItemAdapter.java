/*
 * Binder that pairs TagCard data with a new TagView; both newTagAdapter and newVideoAdapter build
 * it. bindView does nothing with the card.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.TagCard;
import com.uc.videoflow.business.wemedia.card.view.item.TagView;

final class TagItemAdapter extends ViewBinder {
    final Context context;

    TagItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty: the view keeps whatever TagView sets up on construction.
     */
    @Override
    public final void bindView(Object data, View view) {
    }

    @Override
    public final View createView() {
        return new TagView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return TagCard.class;
    }
}
