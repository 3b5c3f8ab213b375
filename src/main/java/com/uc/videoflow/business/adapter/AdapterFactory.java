/*
 * Static factory that hands out a fresh ViewBinder on every call, each built on the given context,
 * plus a display helper that forwards image requests to one shared loader. Only newFollowAdapter
 * takes an EventListener, which it passes into its FollowItemAdapter.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.videoflow.base.event.EventListener;

public final class AdapterFactory {
    /**
     * One loader for the whole class, so every display call made here goes through the same
     * ImageFetcher. CardAdapterFactory holds its own separate instance.
     */
    private static ImageLoader sLoader = new ImageLoader();

    public static void display(String url, ImageView imageView, int targetWidth) {
        sLoader.display(url, imageView, targetWidth);
    }

    public static ViewBinder newFollowAdapter(Context context, EventListener l) {
        return new FollowItemAdapter(context, l);
    }

    public static ViewBinder newTitleAdapter(Context context) {
        return new TitleItemAdapter(context);
    }

    public static ViewBinder newUnreadBadgeAdapter(Context context) {
        return new UnreadBadgeAdapter(context);
    }

    public static ViewBinder newEmptyItemAdapter(Context context) {
        return new EmptyItemAdapter(context);
    }

    public static ViewBinder newSpacerAdapter(Context context) {
        return new SpacerItemAdapter(context);
    }

    public static ViewBinder newBannerAdapter(Context context) {
        return new BannerItemAdapter(context);
    }
}
