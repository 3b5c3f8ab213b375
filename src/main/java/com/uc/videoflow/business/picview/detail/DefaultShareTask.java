/*
 * Runnable posted by PicViewPresenter.onBitmapLoaded that shares the loaded picture on the generic
 * path, passing no share target so shareImage sends the plain share message.
 */
package com.uc.videoflow.business.picview.detail;

import android.graphics.Bitmap;

import com.uc.feed.sdk.core.model.item.ContentItem;

final class DefaultShareTask
    implements Runnable
{

	final PicViewPresenter owner;
	final ContentItem content;
	final PicItem pic;
	final Bitmap bitmap;

    DefaultShareTask(PicViewPresenter presenter, ContentItem item, PicItem picItem, Bitmap previewBitmap)
    {
        owner = presenter;
        content = item;
        pic = picItem;
        bitmap = previewBitmap;
    }

    @Override
    public final void run()
    {
        PicViewPresenter.shareImage(content, pic, bitmap, null);
    }
}
