/*
 * WebView that shows one local image file by loading a small HTML page whose img tag is sized from
 * the values given to setSize. Measurement ignores the parent's specs and uses the same stored
 * size. So setSize must come before layout and before setImage, or the view measures 0 by 0 and
 * the tag gets zero sizes.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

public final class HtmlImageView extends WebView implements MediaHolder {
    private int mHeight;
    private int mWidth;

    public HtmlImageView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(1, null);
        }
        setBackgroundColor(0);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.mWidth, this.mHeight);
    }

    @Override
    public final void setImage(File file) {
        // A null file is ignored, and whatever page was loaded before stays on screen.
        if (file != null) {
            loadDataWithBaseURL("", "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\"/></head><body style='margin:0;padding:0;'><img src=\"" + ("file://" + file.getPath()) + "\" width=\"" + this.mWidth + "\"" + "  height=\"" + this.mHeight + "\"></body></html>", "text/html", "utf-8", "");
        }
    }

    @Override
    public final void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public final View getView() {
        return this;
    }
}
