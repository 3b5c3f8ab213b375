/*
 * Contract of an image view that loads a URL and shows per-state placeholders, implemented by
 * FadeImageView.
 */
package com.uc.videoflow.channel.widget.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageWidget {

    ImageLoader.LoadState getState();
    void setStateDrawables(StateDrawables drawables);
    void setUrl(String url);
    void load(String url, int contentType);
    void setSize(int width, int height);
    void setKeepBackground(boolean keep);
    ImageView getImageView();
    String getUrl();
    void setListener(DrawableListener drawableListener);

    /**
     * Placeholders for INIT, LOADING and ERROR; ImageLoader.putDrawable throws if any is null when
     * set through FadeImageView.
     */
    final class StateDrawables {
        public Drawable initDrawable;
        public Drawable loadingDrawable;
        public Drawable errorDrawable;
    }

}
