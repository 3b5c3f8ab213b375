/*
 * Binder that pairs TitleData with a TitleView, setting the view's title text from the data's
 * title item on each bind.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.subscription.rank.model.TitleData;
import com.uc.videoflow.business.wemedia.subscription.rank.view.TitleView;

final class TitleItemAdapter extends ViewBinder {
    final Context context;

    TitleItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Requires a non-null titleItem; a null one throws NullPointerException when its title is
     * read.
     */
    @Override
    public final void bindView(Object data, View view) {
        TitleData bindingData = (TitleData) data;
        TitleView titleView = (TitleView) view;
        String title = bindingData.titleItem.title;
        titleView.titleText.setText(title);
    }

    @Override
    public final View createView() {
        return new TitleView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return TitleData.class;
    }
}
