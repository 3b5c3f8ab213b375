/*
 * Receives each successfully loaded drawable after FadeImageView displays it.
 */
package com.uc.videoflow.channel.widget.image;

import android.graphics.drawable.Drawable;

public interface DrawableListener {
    void onDrawable(Drawable drawable);
}
