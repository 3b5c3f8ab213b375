/*
 * Loads images into ImageViews through one ImageFetcher, passing each url through FreeFlowHelper
 * first. For urls on the image host's /s path, it requests a resized thumbnail instead of the full
 * image. When the ChatSection feature is on, it prefers an already cached full bitmap and
 * otherwise asks for a still smaller thumbnail. The static helpers decide eligibility, build the
 * thumbnail url and scale the width.
 */
package com.uc.videoflow.business.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.image.ImageFetcher;
import com.uc.base.image.ImageFetcherConfig;
import com.uc.base.image.ImageSizeUtil;
import com.uc.base.system.ChatSection;
import com.uc.videoflow.business.media.mediaplayer.FreeFlowHelper;
import com.uc.videoflow.business.wemedia.image.WemediaImageConfig;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

public final class ImageLoader {
    public final ImageFetcher imageLoader;

    public ImageLoader() {
        this(new WemediaImageConfig());
    }

    private ImageLoader(ImageFetcherConfig delegate) {
        this.imageLoader = new ImageFetcher(delegate);
    }

    public final void display(String rawUrl, ImageView imageView, int targetWidth) {
        String url = FreeFlowHelper.toFreeFlowUrl(rawUrl);
        // Ineligible urls, including null or a non-positive width, load as they are, with the same
        // url in both arguments.
        if (!isThumbnailEligible(url, targetWidth)) {
            this.imageLoader.displayImage(url, url, imageView);
            return;
        }
        String thumbnailUrl = buildThumbnailUrl(url, ImageSizeUtil.normalizeSize(targetWidth));
        if (ChatSection.isFeatureEnabled()) {
            // Reuse the cached full image if present, otherwise fetch a smaller thumbnail
            Bitmap cachedBitmap = this.imageLoader.getCachedBitmap(url);
            // A recycled bitmap cannot be drawn, so it counts as a miss. The smaller request still
            // passes the plain url as the second argument, the same value the cache lookup uses.
            if (cachedBitmap == null || cachedBitmap.isRecycled()) {
                this.imageLoader.displayImage(buildThumbnailUrl(url, ImageSizeUtil.normalizeSize(scaleDimension(targetWidth))), url, imageView);
                return;
            }
            imageView.setImageBitmap(cachedBitmap);
            return;
        }
        this.imageLoader.displayImage(thumbnailUrl, url, imageView);
    }

    public final void displayWithOptions(String rawUrl, ImageView imageView, ImageSize options) {
        String url = FreeFlowHelper.toFreeFlowUrl(rawUrl);
        InfoFlowImageLoader helper = InfoFlowImageLoader.getInstance();
        String destUrl = helper.buildRequestUrl(url, options);
        this.imageLoader.displayImage(destUrl, destUrl, imageView);
    }

    /** Square target of the given size in pixels. */
    public final void displayWithOptions(String rawUrl, ImageView imageView, int size) {
        displayWithOptions(rawUrl, imageView, new ImageSize(size, size));
    }

    public static boolean isThumbnailEligible(String url, int targetWidth) {
        // All four checks must hold: the host path marker is present, there is no "?", the url
        // does not end in id=1, and the width is positive.
        return url != null && url.contains("images.mediahost.example/s") && !url.contains("?") && !url.endsWith("id=1") && targetWidth > 0;
    }

    public static String buildThumbnailUrl(String rawUrl, int width) {
        String url = null;
        if (rawUrl != null) {
            // Swaps the /s path for /o and appends a size suffix, using the webp form when the
            // device supports it. A null url returns null.
            String result = rawUrl.replace("images.mediahost.example/s", "images.mediahost.example/o");
            if (DrawableUtils.isWebpSupported()) {
                url = result + ";,,webp;3," + ImageSizeUtil.normalizeSize(width) + "x;12";
            } else {
                url = result + ";;3," + ImageSizeUtil.normalizeSize(width) + "x,12";
            }
        }
        return url;
    }

    public static int scaleDimension(int dimension) {
        // Example: 160 gives 100. A width of 1 gives 0, which falls back to the unscaled 1 so the
        // width stays positive.
        int result = (int) (((float) dimension) * 0.625f);
        if (result <= 0) {
            return dimension;
        }
        return result;
    }
}
