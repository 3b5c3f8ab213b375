/*
 * Second step of GifLayout's loading. After GifLoadTask decodes a file, this task picks a renderer
 * and hands the file to the container, but only if the layout still shows the same path and is
 * marked ready.
 */
package com.uc.videoflow.business.gif.view;

import android.text.TextUtils;

final class GifApplyTask implements Runnable {
    final GifLayout.GifLoadTask task;

    GifApplyTask(GifLayout.GifLoadTask gifLoadTask) {
        task = gifLoadTask;
    }

    @Override public final void run() {
        if (TextUtils.equals(task.layout.currentPath, task.path)) {
            if (task.layout.ready) {
                // A movie that failed to decode or lasts 200 ms or less goes to a GifWebView
                // created on first need. Longer ones reuse movieView, with startTime reset to 0 so
                // playback restarts.
                if (task.layout.movie == null || task.layout.movie.duration() <= 200) {
                    if (task.layout.webView == null) {
                        task.layout.webView = new GifWebView(task.layout.getContext());
                    }

                    task.layout.container.setRenderer(task.layout.webView);
                } else {
                    GifMovieView gifMovieView = task.layout.movieView;
                    gifMovieView.movie = task.layout.movie;
                    gifMovieView.startTime = 0;
                    task.layout.container.setRenderer(task.layout.movieView);
                }

                task.layout.container.loadFile(task.path);
            }
        }
    }
}
