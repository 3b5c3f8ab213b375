/*
 * Base window for search pages. It keeps the window stack, IME helper, message sender and
 * SearchCallback it is given, registers for window events, and can own a SearchWebView. A subclass
 * calls initWebView to build the web view, whose URL callbacks go to the callback's openUrl, and
 * then shows results with loadUrl. Subclasses supply resetSearch, which SearchController calls on
 * the back key.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.view.MotionEvent;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.BaseWindow;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.ImeHelper;
import com.uc.framework.UiWindow;
import com.uc.framework.WindowStack;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.core.MessageSender;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.webcontent.client.WebContentListener;
import com.uc.videoflow.webcontent.client.WebContentLoader;
import com.uc.videoflow.webcontent.client.WebJsBridge;
import com.uc.videoflow.webcontent.client.WebViewBinder;
import com.uc.videoflow.webcontent.webwindow.SearchWebView;

public abstract class SearchPageBase extends BaseWindow implements EventListener {
    protected ImeHelper imeHelper;
    protected MessageSender messenger;
    protected SearchInputBar searchBar;
    protected SearchCallback searchListener;
    protected SearchWebView webView;
    protected WindowStack windowMgr;

    private final class WebUrlListener extends WebContentListener {
        private WebUrlListener() {
        }

        @Override
        public final boolean handleUrl(String url) {
            // Returns true for every URL after passing it to the callback.
            SearchPageBase.this.searchListener.openUrl(url);
            return true;
        }
    }

    protected abstract void resetSearch();

    public SearchPageBase(Context context, SearchCallback callback, WindowStack winMgr, ImeHelper imeHelper, MessageSender msger) {
        super(context, callback, UiWindow.Type.DEFAULT);
        this.windowMgr = winMgr;
        this.imeHelper = imeHelper;
        this.messenger = msger;
        this.searchListener = callback;
        EventDispatcher.getInstance().register(this, FrameworkConstants.WINDOW_EVENT);
        // onInit runs before any subclass constructor body, so subclass fields are still unset at
        // that point.
        onInit();
    }

    protected final void initWebView() {
        this.webView = new SearchWebView(getContext(), null, windowId, (byte) 0);
        // Building the web view also hides the bar layer (8 is gone).
        this.barLayer.setVisibility(8);
        if (this.webView != null) {
            this.webView.setupClients(new WebViewBinder(this.webView, new WebUrlListener()), new WebContentLoader(this.webView, null, null, getContext(), this.windowMgr, this.imeHelper), new WebJsBridge(this.webView, null));
        }
    }

    public final void loadUrl(String url) {
        if (this.webView != null && !StringUtils.isEmpty(url)) {
            // The first non-empty URL reveals the web view; empty URLs and a missing web view are
            // ignored.
            if (!this.webView.isShown()) {
                this.webView.setVisibility(0);
            }
            this.webView.loadUrl(url);
        }
    }

    public final void hideSearchBar() {
        if (this.searchBar != null) {
            ImeHelper.hideIme(getContext(), this.searchBar);
            this.searchBar.dismissInput();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        if (this.webView != null) {
            // Any touch anywhere in the window marks the web view as touched before normal
            // dispatch.
            this.webView.touched = true;
        }
        return super.dispatchTouchEvent(evt);
    }

    @Override
    protected final void onWindowStateChange(byte cmd) {
        super.onWindowStateChange(cmd);
        // Only state 7 pauses the web view's content; other states just reach the base.
        if (cmd == 7 && this.webView != null) {
            this.webView.pauseContent();
        }
    }
}
