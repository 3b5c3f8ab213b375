/*
 * Callback contract for picture data: it extends the grid listener with notices for a loaded
 * bitmap, a load error and ready comment data.
 */
package com.uc.videoflow.business.picview.detail;

import android.graphics.Bitmap;

import com.uc.feed.sdk.core.model.item.ContentItem;

interface PicDataListener extends PicGridView.PicGridListener {
    void onBitmapLoaded(ContentItem contentItem, PicItem picItem, Bitmap bitmap);

    void onLoadError(ContentItem contentItem, boolean showInput);

    void onDataReady(CommentList commentList);
}
