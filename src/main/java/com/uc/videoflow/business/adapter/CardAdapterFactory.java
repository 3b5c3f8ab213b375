/*
 * Second static factory for card list binders, with its own shared image loader and a card width
 * derived from the screen. Several methods hand back the same binder type under different names.
 * newVideoAdapter and newTagAdapter both build TagItemAdapter, and newFooterAdapter and
 * newDividerAdapter both build DividerItemAdapter. newStatusAdapter, newHeaderAdapter,
 * newEmptyAdapter and newSpacerAdapter2 build the same classes as AdapterFactory's unread badge,
 * title, empty and spacer methods.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.base.util.temp.DisplayUtil;

public final class CardAdapterFactory {
    /**
     * Screen width less a 12dp margin on each side, computed once when the class is first
     * initialized and not updated afterwards. On a 1080px screen where 12dp is 36px, this gives
     * 1080 - 72 = 1008.
     */
    static final int sCardWidth = ((int) (DeviceInfo.screenWidth - (DisplayUtil.dipToPx(ContextHolder.getApplicationContext(), 12.0f) * 2.0f)));
    /**
     * Separate from AdapterFactory's loader; SubscribeItemAdapter loads its avatars through this
     * one.
     */
    private static ImageLoader sLoader = new ImageLoader();

    public static void display(String url, ImageView imageView, int targetWidth) {
        sLoader.display(url, imageView, targetWidth);
    }

    public static ViewBinder newTextAdapter(Context context) {
        return new TextItemAdapter(context);
    }

    public static ViewBinder newChannelAdapter(Context context) {
        return new ChannelAdapter(context);
    }

    public static ViewBinder newTagAdapter(Context context) {
        return new TagItemAdapter(context);
    }

    public static ViewBinder newDividerAdapter(Context context) {
        return new DividerItemAdapter(context);
    }

    public static ViewBinder newSpacerAdapter2(Context context) {
        return new SpacerItemAdapter(context);
    }

    public static ViewBinder newEmptyAdapter(Context context) {
        return new EmptyItemAdapter(context);
    }

    public static ViewBinder newStatusAdapter(Context context) {
        return new UnreadBadgeAdapter(context);
    }

    public static ViewBinder newHeaderAdapter(Context context) {
        return new TitleItemAdapter(context);
    }

    public static ViewBinder newPlaceholderAdapter(Context context) {
        return new ChannelPlaceholderAdapter(context);
    }

    public static ViewBinder newThumbnailAdapter(Context context) {
        return new ThumbnailItemAdapter(context);
    }

    public static ViewBinder newVideoAdapter(Context context) {
        return new TagItemAdapter(context);
    }

    public static ViewBinder newFooterAdapter(Context context) {
        return new DividerItemAdapter(context);
    }

    public static ViewBinder newTwoLineAdapter(Context context) {
        return new TwoLineItemAdapter(context);
    }

    public static ViewBinder newCountAdapter(Context context) {
        return new SubscribeItemAdapter(context);
    }

    public static ViewBinder newCoverAdapter(Context context) {
        return new CoverAdapter(context);
    }

    public static ViewBinder newBannerAdapter(Context context) {
        return new BannerItemAdapter(context);
    }
}
