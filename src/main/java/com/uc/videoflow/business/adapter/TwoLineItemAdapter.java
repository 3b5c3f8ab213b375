/*
 * Binder that pairs TwoLineCard data with a TwoLineView, writing the card's title and subtitle
 * into the view's two text views on every bind.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.TwoLineCard;
import com.uc.videoflow.business.wemedia.card.view.item.TwoLineView;

final class TwoLineItemAdapter extends ViewBinder {
    final Context context;

    TwoLineItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both lines are set every time, so a recycled view never keeps the previous card's subtitle,
     * even when the new one is null or empty.
     */
    @Override
    public final void bindView(Object data, View view) {
        TwoLineCard bindingData = (TwoLineCard) data;
        TwoLineView twoLineView = (TwoLineView) view;
        twoLineView.titleView.setText(bindingData.title);
        twoLineView.subtitleView.setText(bindingData.subtitle);
    }

    @Override
    public final View createView() {
        return new TwoLineView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return TwoLineCard.class;
    }
}
