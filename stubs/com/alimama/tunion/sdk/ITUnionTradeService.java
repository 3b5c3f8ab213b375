// Stand-in for the Taobao union SDK's trade-page service (com.alimama.tunion.sdk).
package com.alimama.tunion.sdk;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface ITUnionTradeService {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
