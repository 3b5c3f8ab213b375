package com.uc.videoflow.webcontent.client;

import com.uc.webview.export.WebView;

import java.util.HashMap;

/**
 * Timing events of a page load (4 load start, 5..7 first paints, 8 done, 9 report, 13
 * interactive) and the network dispatch answer of the main document.
 */
public abstract class BaseWebEventClient {
    public static final int EVENT_LOAD_START = 4;
    public static final int EVENT_FIRST_LAYOUT = 5;
    public static final int EVENT_FIRST_PAINT = 6;
    public static final int EVENT_LOAD_FINISH = 7;
    public static final int EVENT_ALL_DONE = 8;
    public static final int EVENT_REPORT = 9;
    public static final int EVENT_INTERACTIVE = 13;

    public void onWebViewEvent(WebView view, int eventType, Object data) {
    }

    public void onReceivedDispatchResponse(HashMap map) {
    }
}
