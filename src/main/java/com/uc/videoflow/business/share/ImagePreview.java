/*
 * A window that stacks, in one frame in its content layer, the picture, a loading spinner, an
 * empty-state text and a bottom bar holding the size text. The spinner and the empty text start
 * hidden. showEmpty hides the other views and shows the empty text, and release drops the picture
 * and the listener. Callers fill the picture, size text and spinner through the public fields.
 */
package com.uc.videoflow.business.share;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;

/** Shows the picture of a share full size with its file size, or an empty state. */
public class ImagePreview extends DefaultWindow {

    public interface Listener {
        /**
         * The default does nothing, so an implementation overrides it only when it needs the
         * change.
         */
        default void onImagePathChanged(String path, boolean showLoading) {
        }
    }

    public Listener listener;
    public String imagePath;
    public final ImageView imageView;
    public final ProgressBar loadingView;
    public final TextView sizeView;
    final TextView emptyView;

    public ImagePreview(Context context, WindowCallbacks callbacks) {
        super(context, callbacks);
        FrameLayout root = new FrameLayout(context);
        imageView = new ImageView(context);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        LinearLayout bottom = new LinearLayout(context);
        sizeView = new TextView(context);
        emptyView = new TextView(context);
        emptyView.setVisibility(GONE);
        bottom.addView(sizeView);
        // The order of adding sets the stacking: the picture is drawn first, with the spinner, the
        // empty text and the bottom bar above it.
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(loadingView, new FrameLayout.LayoutParams(-2, -2));
        root.addView(emptyView, new FrameLayout.LayoutParams(-2, -2));
        root.addView(bottom, new FrameLayout.LayoutParams(-1, -2));
        contentLayer.addView(root, getContentLayoutParams());
    }

    /**
     * Only visibility changes here; imagePath and listener stay set. Leaving the empty state means
     * showing the other views again.
     */
    public void showEmpty() {
        imageView.setVisibility(GONE);
        sizeView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void release() {
        imageView.setImageDrawable(null);
        // After this the window holds no drawable in the image view and no listener.
        listener = null;
    }
}
