/*
 * Binder that pairs RedDotData with a RedDotView, showing or hiding the view's dot according to
 * the data's visible flag.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.business.wemedia.subscription.rank.model.RedDotData;
import com.uc.videoflow.business.wemedia.subscription.rank.view.RedDotView;

final class UnreadBadgeAdapter extends ViewBinder {
    final Context context;

    UnreadBadgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void bindView(Object data, View view) {
        RedDotData bindingData = (RedDotData) data;
        RedDotView redDotView = (RedDotView) view;
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden dot also gives up its space in the
        // layout instead of leaving a gap, as INVISIBLE would.
        if (bindingData.visible) {
            redDotView.dotView.setVisibility(0);
        } else {
            redDotView.dotView.setVisibility(8);
        }
    }

    @Override
    public final View createView() {
        return new RedDotView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return RedDotData.class;
    }
}
