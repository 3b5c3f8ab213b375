/*
 * Reacts to the progress of one picture request for one pager page. On start it hides the empty
 * tip and installs a spinning loading view, except for page 0 with a file already on disk, which
 * is hidden instead and marked fromCache. Failure, completion and cancellation act only while the
 * page still carries this listener's index and holds no drawable, so results meant for a page that
 * has since moved are dropped. Failure shows the empty tip, completion shows the bitmap, and
 * cancellation asks the loader again.
 */
package com.uc.videoflow.business.picview.detail;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.videoflow.business.picview.PicBitmap;
import com.uc.videoflow.business.picview.PicViewLoading;
import com.uc.videoflow.business.picview.PicViewPage;
import com.uc.videoflow.channel.shape.InfoFlowImageLoader;

import java.io.File;

final class PicLoadListener implements InfoFlowImageLoader.ImageLoadCallback {
    final int index;
    final PicImageLoader loader;
    final PicViewPage view;
    /**
     * Set at start when page 0 will come from the disk cache; the page is then hidden rather than
     * given a spinner, and completion or failure makes it visible again.
     */
    private boolean fromCache;
    private long startTime;

    PicLoadListener(PicImageLoader loader2, PicViewPage view2, int index2) {
        this.loader = loader2;
        this.view = view2;
        this.index = index2;
        this.fromCache = false;
    }

    @Override
    public final void onLoadStart(String imageUri) {
        PicViewPage page = this.view;
        if (page.emptyLayout != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so a retried load clears an earlier empty tip.
            page.emptyLayout.setVisibility(8);
            page.imageView.setVisibility(0);
        }
        this.startTime = System.currentTimeMillis();
        this.fromCache = false;
        InfoFlowImageLoader.getInstance();
        File cacheFile = InfoFlowImageLoader.getCacheFile(imageUri);
        // Only the first picture takes this path: with its file already on disk, the page goes
        // INVISIBLE (4) and gets no loading view, and on completion it fades in instead of
        // flashing a spinner.
        if (this.index == 0 && cacheFile != null && cacheFile.exists()) {
            this.fromCache = true;
            this.view.setVisibility(4);
            return;
        }
        PicViewPage loadingPage = this.view;
        // A page that already has a loading view gets no new one.
        if (loadingPage.loadingView == null) {
            loadingPage.loadingView = new PicViewLoading(loadingPage.getContext(), loadingPage.controller);
            loadingPage.addView(loadingPage.loadingView, new FrameLayout.LayoutParams(-1, -1));
            PicViewLoading loading = loadingPage.loadingView;
            if (loading.loadingAnimation == null) {
                // One full turn about the view's centre (RELATIVE_TO_SELF, 0.5) every 700 ms,
                // repeating without end at constant speed.
                loading.loadingAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                loading.loadingAnimation.setDuration(700L);
                loading.loadingAnimation.setRepeatCount(-1);
                loading.loadingAnimation.setInterpolator(new LinearInterpolator());
                loading.loadingImage.setVisibility(0);
                loading.loadingImage.startAnimation(loading.loadingAnimation);
            }
            // The image view stays INVISIBLE under the spinner until a result arrives.
            loadingPage.imageView.setVisibility(4);
        }
    }

    @Override
    public final void onLoadFailed(String imageUri, FailReason failReason) {
        // Shared guard: pageIndex changes when canMoveItem reuses the page for another position,
        // and any drawable means some request has already filled the page.
        if (this.view.pageIndex == this.index && !hasImage()) {
            if (this.fromCache) {
                this.view.setVisibility(0);
            }
            this.view.hideLoading();
            // NETWORK_DENIED passes false to showEmptyTip; every other failure type passes true.
            if (failReason.getType() == FailReason.FailType.NETWORK_DENIED) {
                this.view.showEmptyTip(false);
            } else {
                this.view.showEmptyTip(true);
            }
        }
    }

    /**
     * The loader cancels a request when another one of the same url takes its place (the preload of
     * the next picture, on Wi-Fi) and ends first: a page still waiting for this picture asks again,
     * and the bitmap the other request cached answers.
     */
    @Override
    public final void onLoadCancelled(String imageUri) {
        if (this.view.pageIndex == this.index && !hasImage()) {
            // The retry reads the url from the shared list by this listener's index and loads into
            // the same page, so a new listener is created.
            String url = ((PicItem) this.loader.items.get(this.index)).url;
            this.loader.loadImage(InfoFlowImageLoader.getInstance().lowQuality ? this.loader.highQualityOptions
                    : this.loader.displayOptions, url, this.view, this.index);
        }
    }

    @Override
    public final void onLoadComplete(String imageUri, Bitmap loadedImage) {
        // The same guard as on failure: a stale or already filled page is left alone.
        if (this.view.pageIndex == this.index && !hasImage()) {
            // A cache-served first page was hidden at start and never got a spinner, so it only
            // needs to be shown; every other page drops its loading view.
            if (this.fromCache) {
                this.view.setVisibility(0);
            } else {
                this.view.hideLoading();
            }
            this.view.showBitmap(new PicBitmap(loadedImage, imageUri));
            // The first picture fades from 10% to full opacity over 200 ms; setAnimation attaches
            // the fade for the page's next draw rather than starting it at once.
            if (this.index == 0) {
                AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
                anim.setDuration(200);
                this.view.setAnimation(anim);
            }
        } else if (loadedImage != null) {
            // A result for a stale or already filled page is not shown; the bitmap may be shared
            // through the memory cache, so it is left to the cache rather than recycled.
        }
    }

    /**
     * A page counts as filled once its image view holds any drawable, whichever request supplied
     * it.
     */
    private boolean hasImage() {
        return this.view.imageView.getDrawable() != null;
    }
}
