/*
 * Implements GifContainer with a FrameLayout that stacks a static placeholder image and a loading
 * image at its center, plus the current GifRenderer's view. setState keeps only the views for the
 * current state visible and spins the loading image while loading. loadFile hands the file to the
 * renderer and switches to playing. setRenderer must be called before setState or loadFile, since
 * both use the renderer without a null check; GifLayout does this in its constructor.
 */
package com.uc.videoflow.business.gif.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.base.event.EventListener;

import java.io.File;

public final class GifDisplay implements GifContainer {
    private ImageView staticView;
    private ImageView loadingView;
    private GifRenderer renderer;
    private EventListener loader;
    /**
     * Starts at 0, which matches no GifState value, so loadFile works until setState(STATE_STATIC)
     * is called.
     */
    private int state;
    private File file;
    private ObjectAnimator loadingAnimator;
    FrameLayout container;

    public GifDisplay(Context context, EventListener eventListener) {
        loader = eventListener;
        container = new FrameLayout(context);
        staticView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(staticView, layoutParams);

        loadingView = new ImageView(context);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(loadingView, layoutParams);
    }

    @Override
    public final void setSize(int width, int height) {
        // Only the current renderer is sized; a renderer set later does not get this size.
        if (renderer != null) {
            renderer.setSize(width, height);
        }
    }

    @Override
    public final View getContainer() {
        return container;
    }

    @Override public final void showPlaceholder() {
        if (null != staticView) {
            staticView.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_gif.png"));
        }

        if (null != loadingView) {
            loadingView.setImageDrawable(ThemeUtil.getDrawable("infoflow_humorous_gif_loading.png"));
        }
    }

    @Override
    public final void loadFile(String path) {
        // Ignored in the static state, so a file that finishes decoding after the item went static
        // is not shown.
        if (state != GifState.STATE_STATIC) {
            file = new File(path);
            renderer.setFile(file);
            setState(GifState.STATE_PLAYING);
        }
    }

    @Override
    public final void setState(final int state) {
        // Any running spin is cancelled first, so at most one animator exists and it never keeps
        // turning after leaving the loading state.
        this.state = state;
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        switch (state) {
            case GifState.STATE_LOADING:
                // Removing a view that is not a child does nothing, so every state can remove the
                // renderer view without checking.
                container.removeView(renderer.getView());
                loadingView.setVisibility(View.VISIBLE);
                staticView.setVisibility(View.GONE);

                // One full turn per 1000 ms at constant speed, repeated until setState is called
                // again.
                ObjectAnimator animator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f);
                animator.setDuration(1000);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
                loadingAnimator = animator;

                break;
            case GifState.STATE_PLAYING:
                // Removed and then re-added, so the renderer view is a child exactly once and
                // centered; adding a view that already has a parent would throw.
                container.removeView(renderer.getView());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(renderer.getView(), layoutParams);
                loadingView.setVisibility(View.GONE);
                staticView.setVisibility(View.GONE);
                break;
            case GifState.STATE_STATIC:
                container.removeView(renderer.getView());
                loadingView.setVisibility(View.GONE);
                staticView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public final void setRenderer(GifRenderer gifRenderer) {
        // A null or unchanged renderer is ignored. The old renderer's view leaves the layout, but
        // the new one is added only when setState(STATE_PLAYING) runs.
        if (gifRenderer != null && gifRenderer != renderer) {
            if (renderer != null) {
                container.removeView(renderer.getView());
            }

            renderer = gifRenderer;
        }
    }
}
