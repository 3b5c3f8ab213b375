/*
 * Binder that pairs TextCard data with a LoadingPanel. Binding copies the card's text into the
 * panel's text view, and nothing else on the panel changes.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.card.model.TextCard;
import com.uc.videoflow.business.wemedia.card.view.item.LoadingPanel;

final class TextItemAdapter extends ViewBinder {
    final Context context;

    TextItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both casts require that this binder receives only TextCard data and views from createView;
     * anything else throws ClassCastException.
     */
    @Override
    public final void bindView(Object data, View view) {
        TextCard bindingData = (TextCard) data;
        LoadingPanel loadingPanel = (LoadingPanel) view;
        String text = bindingData.text;
        loadingPanel.textView.setText(text);
    }

    @Override
    public final View createView() {
        return new LoadingPanel(this.context);
    }

    @Override
    public final Class getDataClass() {
        return TextCard.class;
    }
}
