/*
 * Runnable posted by PicViewPresenter when a share target is chosen by name. It looks the name up
 * among the ShareItemProvider items and hands the match with the item, picture and bitmap to
 * PicViewPresenter.shareImage. Without a name or a match it shares with no target.
 */
package com.uc.videoflow.business.picview.detail;

import android.graphics.Bitmap;

import com.uc.base.util.text.StringUtils;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.business.share.ShareItemProvider;
import com.uc.videoflow.business.share.model.ShareTarget;

import java.util.Iterator;

final class ShareTask
    implements Runnable
{

    final PicViewPresenter owner;
    final String targetName;
    final ContentItem content;
    final PicItem pic;
    final Bitmap bitmap;

    ShareTask(PicViewPresenter presenter, String name, ContentItem item, PicItem picItem, Bitmap previewBitmap)
    {
        owner = presenter;
        targetName = name;
        content = item;
        pic = picItem;
        bitmap = previewBitmap;
    }

    @Override
    public final void run()
    {
    	ShareTarget shareTarget = null;
        // Matching is by substring of the target id and the first hit wins, so the name "mail"
        // picks a target with id "mail_app" if that comes first in the list.
        if (StringUtils.isNotEmpty(targetName))
        {
            Iterator iterator = (new ShareItemProvider()).getShareItems().iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                ShareTarget candidate = (ShareTarget)iterator.next();
                if (candidate.id.contains(targetName))
                {
                    shareTarget = candidate;
                    break;
                }
            } while (true);
        } else
        {
            shareTarget = null;
        }
        // A null target makes shareImage send the generic share message instead of a targeted one.
        PicViewPresenter.shareImage(content, pic, bitmap, shareTarget);
    }
}
