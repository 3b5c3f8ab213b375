/*
 * Retry hook for a picture page: when the page reports a tap at an index, the picture for that
 * index is loaded again into the same page. It always uses the standard displayOptions, whatever
 * lowQuality says.
 */
package com.uc.videoflow.business.picview.detail;

import com.uc.videoflow.business.picview.PicViewPage;

final class PicPageLoadCallback implements PicViewPage.PageListener {
    final PicImageLoader loader;
    final PicViewPage view;

    PicPageLoadCallback(PicImageLoader loader, PicViewPage view) {
        this.loader = loader;
        this.view = view;
    }

    @Override
    public final void onPageTapped(int iPageIndex) {
        PicImageLoader picImageLoader = this.loader;
        picImageLoader.loadImage(picImageLoader.displayOptions, ((PicItem) picImageLoader.items.get(iPageIndex)).url, this.view, iPageIndex);
    }
}
