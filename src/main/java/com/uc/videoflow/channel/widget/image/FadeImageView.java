/*
 * Shows an image loaded by ImageLoader in an ImageView, with the placeholder for each non-success
 * state set as the view's background. ImageLoader calls onDrawableChanged whenever the drawable
 * for its state changes. On success the image is set, the listener is told, and a 200 ms alpha
 * animation from 0 to 255 fades it in over that background. ClearBackgroundListener then drops the
 * background unless keepBackground is set.
 */
package com.uc.videoflow.channel.widget.image;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.videoflow.channel.shape.DrawableUtils;

/**
 * 渐现图片
 */
public final class FadeImageView implements ValueAnimator.AnimatorUpdateListener,
                        ImageWidget, ImageLoader.DrawableReceiver {

    ImageView imageView;
    private ValueAnimator animator;

    private final ImageLoader loader;
    private DrawableListener listener;

    private ImageHolder slot;
    /**
     * Read by ClearBackgroundListener too; when true the placeholder background stays behind the
     * loaded image.
     */
    boolean keepBackground;

    public FadeImageView(ImageView iv) {
        imageView = iv;
        // The loader's constructor already runs an initial load, but no placeholder is registered
        // yet, so no drawable is delivered during construction.
        this.loader = new ImageLoader(null, this);
        animator = new ValueAnimator();
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(this);
        animator.setIntValues(0, 255);
        animator.addListener(new ClearBackgroundListener(this));
    }

    @Override
    public final void setListener(DrawableListener listener) {
        this.listener = listener;
    }

    private void setDrawable(Drawable drawable) {
        if (slot != null) {
            imageView.getDrawable();
        }
        imageView.setImageDrawable(drawable);
    }

    final void setBackgroundDrawable(Drawable drawable) {
        imageView.setBackgroundDrawable(drawable);
    }

    @Override
    public final void setUrl(String url) {
        this.loader.load(url, 1);
    }

    @Override
    public final void load(String url, int contentType) {
        this.loader.load(url, contentType);
    }

    @Override
    public final String getUrl() {
        // Holds the URL after FreeFlowHelper conversion, so it can differ from the string passed
        // to setUrl or load.
        return loader.url;
    }

    @Override
    public final void setSize(int width, int height) {
        // Only requests started after this call use the size; nothing is reloaded.
        loader.imageSize = new ImageSize(width, height);
    }

    @Override
    public final void onDrawableChanged(Drawable drawable) {
        if (loader.state == ImageLoader.LoadState.SUCCESS) {
            setDrawable(drawable);
            if (listener != null) {
                listener.onDrawable(drawable);
            }
            // end() settles a fade still in progress before start() restarts it from alpha 0;
            // without the animation path the background is dropped at once instead.
            if (animator != null && DrawableUtils.isFlowEnabledForSdk()) {
                animator.end();
                animator.start();
            } else {
                if (!keepBackground) {
                    setBackgroundDrawable(null);
                }
            }
        } else {
            // INIT, LOADING or ERROR: the image is cleared so the state placeholder, shown as
            // background, is visible.
            setDrawable(null);
            setBackgroundDrawable(drawable);
        }
    }

    @Override
    public final void setStateDrawables(StateDrawables drawables) {
        // Each of the three drawables must be non-null, since putDrawable throws on null; each
        // call may at once show the placeholder for the current state.
        if (drawables != null) {
            loader.putDrawable(ImageLoader.LoadState.INIT, drawables.initDrawable);
            loader.putDrawable(ImageLoader.LoadState.LOADING, drawables.loadingDrawable);
            loader.putDrawable(ImageLoader.LoadState.ERROR, drawables.errorDrawable);
        }
    }

    @Override
    public final void setKeepBackground(boolean keepBackground) {
        this.keepBackground = keepBackground;
    }

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
        if (animation == this.animator && imageView.getDrawable() != null) {
	        imageView.getDrawable().setAlpha((int)animation.getAnimatedValue());
	    }
	}

	@Override
	public final com.uc.videoflow.channel.widget.image.ImageLoader.LoadState getState() {
        if (this.loader != null) {
            return this.loader.state;
        }
        return ImageLoader.LoadState.INIT;
	}

    @Override
    public final ImageView getImageView() {
        return imageView;
    }

}
