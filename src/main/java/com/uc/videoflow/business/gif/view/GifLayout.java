/*
 * FrameLayout that hosts a GifDisplay and plays a GIF file in two tasks. A GifLoadTask decodes the
 * file into a Movie; if currentPath still names that file, it posts a GifApplyTask that picks a
 * renderer and calls loadFile. currentPath, ready and movie are fields both tasks read. Switching
 * to the static state removes the pending load task and clears ready.
 */
package com.uc.videoflow.business.gif.view;

import android.content.Context;
import android.graphics.Movie;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.videoflow.base.event.EventListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class GifLayout extends FrameLayout {
    public String currentPath;
    public boolean ready;
    public GifLoadTask loadTask;
    GifWebView webView;
    public ImageView imageView;
    public com.uc.videoflow.business.gif.view.GifContainer container;
    GifMovieView movieView;
    private EventListener loader;
    Movie movie;

    public GifLayout(Context context, EventListener eventListener) {
        super(context);
        loader = eventListener;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.container = new GifDisplay(getContext(), eventListener);
        this.movieView = new GifMovieView(context);
        this.container.setRenderer(this.movieView);
        if (this.container.getContainer() != null) {
            this.addView(this.container.getContainer(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public final void setState(int state) {
        // Only the static state cancels work. Clearing ready means a decode already running will
        // not be applied, since GifApplyTask requires ready to be true.
        if (state == GifContainer.GifState.STATE_STATIC && this.loadTask != null) {
            TaskScheduler.remove(loadTask);
            loadTask = null;
            ready = false;
        }

        container.setState(state);
    }

    public final class GifLoadTask implements Runnable {
        String path;
        // Outer layout, also read by GifApplyTask.
        final GifLayout layout;

        public GifLoadTask(String path) {
            this.layout = GifLayout.this;
            this.path = path;
        }

        @Override public final void run() {
            InputStream stream = null;

            try {
                File file = new File(this.path);
                stream = new BufferedInputStream(new FileInputStream(file));
                // The mark covers the whole file, so the decoder can reset back to the start of
                // the buffered stream.
                stream.mark((int)file.length());
                this.layout.movie = Movie.decodeStream(stream);
            } catch (Exception e) {
                ExceptionHandler.handle();
            } catch (OutOfMemoryError e2) {
                ExceptionHandler.handle();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                        ExceptionHandler.handle();
                    }
                }
            }

            // The path is checked here and again in GifApplyTask, since currentPath can change
            // between decoding and running the apply task.
            if (TextUtils.equals(this.layout.currentPath, this.path)) {
                TaskScheduler.post(2, new GifApplyTask(this));
            }
        }
    }
}
