/*
 * GifRenderer that draws a Movie frame by frame, scaled to fit the size from setSize while keeping
 * its aspect ratio. GifApplyTask sets movie and startTime directly, and setFile does nothing.
 */
package com.uc.videoflow.business.gif.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import java.io.File;

@SuppressLint("NewApi") public final class GifMovieView extends View implements GifRenderer {
    Movie movie;
    long startTime;
    private int mWidth;
    private int mHeight;

    public GifMovieView(Context context) {
        super(context);

        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override public final void setFile(File file) {
    }

    @Override public final void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // movie must be set before layout, because its width and height are read directly here.
        setMeasuredDimension((int) (movie.width() * getScale()), (int) (movie.height() * getScale()));
    }

    @Override protected final void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }

        int relTime;
        int duration = movie.duration();
        // Loops the animation, treating a zero duration as 1000 ms. For example, 2500 ms after
        // start with a 1000 ms movie, the frame shown is at 500 ms.
        if (duration == 0) {
            duration = 1000;
        }
        relTime = (int) ((now - startTime) % duration);
        movie.setTime(relTime);
        canvas.scale(getScale(), getScale());
        movie.draw(canvas, 0, 0);
        invalidate();
    }

    private float getScale() {
        // Takes the smaller of the two ratios so the whole frame fits. For example, a 300x200
        // movie in a 600x300 area gives min(2.0, 1.5) = 1.5.
        if (movie == null || movie.height() == 0 || movie.width() == 0) return 0;

        float scaleW = (float) mWidth / movie.width();
        float scaleH = (float) mHeight / movie.height();

        return scaleW >= scaleH ? scaleH : scaleW;
    }

    @Override public final View getView() {
        return this;
    }
}
