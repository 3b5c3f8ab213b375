package com.uc.videoflow.webcontent;

import com.uc.videoflow.webcontent.webwindow.SearchWebView;

/**
 * Where ScriptRunner runs a script: the page of the controller's current window.
 */
final class ScriptCallback {
    private final InfoFlowWebViewController controller;

    ScriptCallback(InfoFlowWebViewController controller) {
        this.controller = controller;
    }

    final SearchWebView getTarget() {
        return controller.getWebContainer();
    }
}
