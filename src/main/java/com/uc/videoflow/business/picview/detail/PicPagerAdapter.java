/*
 * Feeds the picture viewer's pager. Positions 0 to count-1 are picture pages, and once setHeader
 * supplies a comment list, one more position at count is a grid footer of related items.
 * instantiateItem builds each page and starts its load through the shared PicImageLoader.
 * canMoveItem reuses a picture page for a new position by clearing it and loading the new picture,
 * and destroyItem strips and releases a page's images. setItems must run before pages are built,
 * and a footer needs setHeader first, because it reads adapterConfig.data.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.base.common.BaseModule;
import com.uc.base.system.ChatSection;
import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.picview.PicImageHolder;
import com.uc.videoflow.business.picview.PicImageView;
import com.uc.videoflow.business.picview.PicViewGuideTip;
import com.uc.videoflow.business.picview.PicViewPage;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.util.List;

public final class PicPagerAdapter extends AdapterTabPager.PagerAdapter {
    private final PicAdapterConfig adapterConfig;
    public final PicImageLoader imageLoader;
    PicPageData pageData = new PicPageData();

    public PicPagerAdapter(Context context, EventListener eventListener, PicGridView.PicGridListener picGridListener) {
        BaseModule.init();
        this.imageLoader = new PicImageLoader(context, eventListener);
        this.adapterConfig = new PicAdapterConfig(context, picGridListener);
    }

    public final void setItems(List items) {
        PicPageData picPageData = this.pageData;
        picPageData.items = items;
        // count caches the size at set time (0 for null), so a list changed in place later is not
        // seen until setItems runs again; this method does not call notifyDataSetChanged.
        picPageData.count = picPageData.items == null ? 0 : picPageData.items.size();
        this.imageLoader.items = items;
    }

    /**
     * The same list feeds the footer grid and pageData.header; a non-null header adds the footer
     * position to getCount, and null removes it.
     */
    final void setHeader(CommentList comments) {
        this.adapterConfig.data = comments;
        this.pageData.header = comments;
        notifyDataSetChanged();
    }

    public final PicItem getItem(int position) {
        PicPageData picPageData = this.pageData;
        // Positions at or past count, such as the footer, give null.
        return position < picPageData.count ? (PicItem) picPageData.items.get(position) : null;
    }

    @Override
    public final int getCount() {
        if (this.pageData == null) {
            return 0;
        }
        // Example: 5 pictures plus a comment list give 6 pages, the last being the footer at index
        // 5.
        return this.pageData.count + (this.pageData.header == null ? 0 : 1);
    }

    public final int getPageCount() {
        // Counts pictures only, read live from the list, so the footer is never included.
        return this.pageData == null || this.pageData.items == null ? 0 : this.pageData.items.size();
    }

    public final boolean isFooterPosition(int position) {
        return this.pageData.isFooter(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view;
        // isFooter compares with count: with 5 pictures and a header, position 5 is the grid; with
        // no pictures and a header, position 0 is.
        if (this.pageData.isFooter(position)) {
            PicAdapterConfig adapterConfig2 = this.adapterConfig;
            PicGridView gridView = new PicGridView(adapterConfig2.mContext, adapterConfig2.listener);
            view = gridView;
            CommentList data = adapterConfig2.data;
            // Fewer than 6 related items gives a 2x2 grid, otherwise 3 columns by 2 rows; every
            // item is added either way.
            if (data.items.size() < 6) {
                gridView.gridLayout.columns = 2;
                gridView.gridLayout.rows = 2;
            } else {
                gridView.gridLayout.columns = 3;
                gridView.gridLayout.rows = 2;
            }
            for (ContentItem contentItem : (List<ContentItem>) data.items) {
                PicGridItem item = new PicGridItem(gridView.getContext());
                // Items without a first image are still shown, bound to an empty url.
                if (ContentItem.getFirstImage(contentItem.getImages()) != null) {
                    item.bind(contentItem.getArticle().title, ContentItem.getFirstImage(contentItem.getImages()).url);
                } else {
                    item.bind(contentItem.getArticle().title, "");
                }
                item.setTag(contentItem);
                item.setOnClickListener(new PicGridClickListener(gridView));
                gridView.gridLayout.addView(item);
            }
            // Stored so getItemPosition can report the footer's index.
            gridView.position = position;
        } else {
            PicImageLoader loader = this.imageLoader;
            PicViewPage page = new PicViewPage(loader.mContext, loader.picEnv);
            view = page;
            // uiVisible is read from the picview package's window class, not from the
            // PicViewWindow in this package.
            page.setToolbarShown(com.uc.videoflow.business.picview.PicViewWindow.uiVisible, false);
            page.setPageIndex(position);
            page.listener = new PicPageLoadCallback(loader, page);
            String url = ((PicItem) loader.items.get(position)).url;
            // With lowQuality set, the disk-caching highQualityOptions are used; otherwise the
            // memory-only displayOptions are.
            if (InfoFlowImageLoader.getInstance().lowQuality) {
                loader.loadImage(loader.highQualityOptions, url, page, position);
            } else {
                loader.loadImage(loader.displayOptions, url, page, position);
            }
            // On Wi-Fi the next picture is fetched ahead; preloadImage itself skips an index past
            // the end.
            if (ChatSection.isWifi()) {
                loader.preloadImage(position + 1);
            }
        }
        ((AdapterTabPager) container).addItem((TabPager.TabItem) view);
        // The view is both registered through addItem and added as a child; destroyItem undoes
        // both.
        container.addView(view);
        return view;
    }

    @Override
    public final boolean canMoveItem(Object object, int fromPosition, int toPosition) {
        // Moves to or from the footer return false before anything is reloaded, leaving the page
        // as it is.
        if (this.pageData.isFooter(toPosition) || this.pageData.isFooter(fromPosition)) {
            return false;
        }
        PicImageLoader loader = this.imageLoader;
        PicViewPage view = (PicViewPage) object;
        // The old bitmap is dropped before pageIndex changes; the earlier request's listener then
        // no longer matches the index and discards its late result.
        view.recycleBitmap();
        view.setPageIndex(toPosition);
        String url = ((PicItem) loader.items.get(toPosition)).url;
        if (InfoFlowImageLoader.getInstance().lowQuality) {
            loader.loadImage(loader.highQualityOptions, url, view, toPosition);
        } else {
            loader.loadImage(loader.displayOptions, url, view, toPosition);
        }
        // Only forward moves preload, and only the picture after the new position: in a 6-picture
        // list, moving from 3 to 4 preloads 5, and moving to 5 preloads nothing.
        if (ChatSection.isWifi() && toPosition > fromPosition) {
            int i = toPosition + 1;
            if (i <= loader.items.size() - 1) {
                loader.preloadImage(i);
            }
        }
        return true;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        ((AdapterTabPager) container).removeItem((TabPager.TabItem) object);
        // Footer pages are only detached; the image cleanup below is for picture pages alone.
        if (!this.pageData.isFooter(position)) {
            if (object instanceof PicViewPage) {
                ((PicViewPage) object).recycleBitmap();
                PicViewPage view = (PicViewPage) object;
                if (view.guideTip != null) {
                    PicViewGuideTip guide = view.guideTip;
                    // Guide arrows that are VISIBLE (0) are set INVISIBLE before the tip is
                    // detached and dropped.
                    if (guide.leftTipImage.getVisibility() == 0) {
                        guide.leftTipImage.setVisibility(4);
                    }
                    if (guide.rightTipImage.getVisibility() == 0) {
                        guide.rightTipImage.setVisibility(4);
                    }
                    view.removeView(view.guideTip);
                    view.guideTip = null;
                }
                view.hideLoading();
                PicImageView pic = view.imageView;
                // If the holder still yields its image view, that view's background and drawable
                // are cleared before the holder is released.
                if (pic.holder != null) {
                    PicImageHolder holder = pic.holder;
                    if (holder.viewRef != null) {
                        ImageView image = (ImageView) holder.viewRef.get();
                        if (image != null) {
                            image.setBackgroundDrawable(null);
                            image.setImageDrawable(null);
                        }
                    }
                }
                view.imageView.holder.release();
            }
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // A page reports its own current index, which reflects any canMoveItem reuse; -1 from
        // either view type, or any other object, gives POSITION_NONE.
        int res = -1;
        if (object instanceof PicViewPage) {
            res = ((PicViewPage) object).pageIndex;
        }
        if (res == -1) {
            if (object instanceof PicGridView) {
                res = ((PicGridView) object).position;
            }
            if (res == -1) {
                return POSITION_NONE;
            }
        }
        return res;
    }
}
