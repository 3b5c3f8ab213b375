/*
 * Forwards a tap on a page's empty-state layout to that page's listener, as a tap on the page's
 * index, and does nothing when no listener is set.
 */
package com.uc.videoflow.business.picview;

import android.view.View;

final class PicViewEmptyClickListener implements View.OnClickListener {
    final PicViewPage owner;

    PicViewEmptyClickListener(PicViewPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onPageTapped(this.owner.pageIndex);
        }
    }
}
