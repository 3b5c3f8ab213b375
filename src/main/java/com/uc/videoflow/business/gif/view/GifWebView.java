/*
 * GifRenderer backed by a WebView with a transparent background, no scroll bars and JavaScript
 * off. It shows a GIF file by loading a small HTML page with a centered img tag that points at the
 * file.
 */
package com.uc.videoflow.business.gif.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled") public final class GifWebView extends WebView implements GifRenderer {
    private int mWidth, mHeight;

    public GifWebView(Context context) {
        super(context);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override public final void setFile(File file) {
        if (file != null) {
            // The file URL also serves as the base URL, so the page loads the image from local
            // storage. setFile(null) leaves the current page unchanged.
            String url = "file://" + file.getPath();
            String html = "<html><head><meta name=\"viewport\" content=\"width=100%; height=100%\"/>"
                        + "</head><body style='margin:0;padding:0;'><div align=\"center\">"
                        + "<img src=\"" + url + "\"></div></body></html>";

            this.loadDataWithBaseURL(url, html, "text/html", "utf-8", "");
        }
    }

    @Override public final void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override public final View getView() {
        return this;
    }
}
