package com.uc.videoflow.business.picview.detail;

import android.view.View;

import com.uc.feed.sdk.core.model.item.ContentItem;

/**
 * A tap on a related item (kept as the view's tag) opens it.
 */
final class PicGridClickListener implements View.OnClickListener {
    final PicGridView gridView;

    PicGridClickListener(PicGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void onClick(View view) {
        if (gridView.listener != null && view.getTag() instanceof ContentItem) {
            gridView.listener.openDefault((ContentItem) view.getTag());
        }
    }
}
