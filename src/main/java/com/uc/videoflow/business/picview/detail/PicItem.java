package com.uc.videoflow.business.picview.detail;

import android.text.TextUtils;

/**
 * One picture of a gallery: its url, caption, size and image type. Two items with the same url
 * are the same picture.
 */
public final class PicItem {
    public String url;
    public String description;
    public int width;
    public int height;
    public String type;

    @Override
    public final boolean equals(Object other) {
        return other instanceof PicItem && TextUtils.equals(url, ((PicItem) other).url);
    }

    @Override
    public final int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
