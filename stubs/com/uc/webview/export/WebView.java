// Stand-in for the web engine's WebView (com.uc.webview.export): the system android.webkit.WebView itself.
package com.uc.webview.export;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WebView extends android.webkit.WebView {
    /** The engine type of the system web view. */
    public static final int CORE_TYPE_ANDROID = 2;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages are always drawn by the system web view here. */
    public static int getCoreType() {
        return CORE_TYPE_ANDROID;
    }

    /** The engine type drawing this view's page: always the system web view here. */
    public int getCurrentViewCoreType() {
        return CORE_TYPE_ANDROID;
    }

    /** The view that draws the page. */
    public View getCoreView() {
        return this;
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = super.copyBackForwardList();
        return list == null ? null : new WebBackForwardList(list);
    }
}
