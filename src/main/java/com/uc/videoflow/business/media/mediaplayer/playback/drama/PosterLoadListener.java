/*
 * Image-load callback bound to one related-video row. It supplies the themed placeholder drawable.
 * When a bitmap arrives, it sets the bitmap as the row view's background, but only if the loaded
 * URL still matches the row's current poster URL.
 */
package com.uc.videoflow.business.media.mediaplayer.playback.drama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.media.common.ImageLoaderBase;

final class PosterLoadListener extends ImageLoaderBase {
    final RelatedView.ViewHolder holder;
    final Context context;

    PosterLoadListener(RelatedView.ViewHolder holder, Context context, Context context2) {
        this.holder = holder;
        this.context = context2;
    }

    @Override
    public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // Recycled rows change posterUrl when they are rebound, so a late result for an earlier
        // URL is dropped. An empty URL never matches.
        if (!StringUtils.isEmpty(url) && url.equals(holder.posterUrl)) {
            view.setBackgroundDrawable(ThemeUtil.applyColorFilter(new BitmapDrawable(context.getResources(), bitmap)));
        }
    }

    @Override
    public final Drawable getPlaceholder() {
        return ThemeUtil.applyColorFilter(ThemeManager.getInstance().resources.getDrawable("my_video_related.png"));
    }
}
