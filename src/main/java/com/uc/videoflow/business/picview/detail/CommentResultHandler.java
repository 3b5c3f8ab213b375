/*
 * Receives the related-content list fetched for an open gallery window and keeps up to seven
 * usable entries. When at least four remain, it installs them as the window's header and caches
 * them under the key it was created with. Results are dropped when the gallery window on top no
 * longer shows the item the list was fetched for.
 */
package com.uc.videoflow.business.picview.detail;

import com.uc.base.util.text.StringUtils;
import com.uc.feed.sdk.core.model.item.ContentItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CommentResultHandler
    implements CallbackHolder.ItemCallback
{

    final PicViewPresenter owner;
    final String cacheKey;

    CommentResultHandler(PicViewPresenter presenter, String key)
    {
        owner = presenter;
        cacheKey = key;
    }

    @Override
    public final void onResult(CommentList commentList)
    {
        int count;
        PicGalleryWindow galleryWindow;
        // A late result for an item the user has already left, or any empty result, changes
        // nothing and is not cached.
        if (commentList == null || (galleryWindow = owner.getCurrentGalleryWindow()) == null || !StringUtils.equals(commentList.sourceId, galleryWindow.currentItem.getId()) || commentList.items.isEmpty())
            return;
        List list = new ArrayList();
        count = 0;
        for(Iterator iterator = commentList.items.iterator(); iterator.hasNext();) {
	        // The check runs before each item, so acceptance stops once seven items are in (count
	        // 0 through 6 admitted).
	        if (count > 6) 
	        	break;
	        ContentItem item = (ContentItem)iterator.next();
	        // Only items with a title, a cover image and at least one picture are shown
	        if (StringUtils.isEmpty(item.getBasicInfo().title)
	        		|| ContentItem.getCoverImage(item.getPicData()) == null
	        		|| StringUtils.isEmpty(ContentItem.getCoverImage(item.getPicData()).url)
	        		|| item.getPicData().images == null
	        		|| item.getPicData().images.size() <= 0)
	           continue;
	       list.add(item);
	       count++;
        }

        commentList.items = list;
        count = list.size();
        boolean enough;
        if (count >= 4)
            enough = true;
        else
        	enough = false;
        // list is the same object just stored in commentList.items, so this removal also trims the
        // cached list. Five items become four; four, six or seven stay as they are.
        if (count > 4 && count < 6)
            list.remove(count - 1);
        if (enough) {
        	galleryWindow.dataSource.setHeader(commentList);
        	owner.commentCache.cache.put(cacheKey, commentList);
        }
    }
}
