/*
 * Takes the proxy host map from slot 1 of a ServerHostListener result and stores it in
 * UnicomController.proxyMap. It also persists the map as a query string, which loadProxyMap reads
 * back later.
 */
package com.uc.videoflow.business.freeflow;

import com.uc.base.util.assistant.ResultBundle;
import com.uc.base.util.assistant.ResultCallback;
import com.uc.prefs.PrefsStore;

import java.util.Map;

final class ServerHostCallback implements ResultCallback {
    final UnicomController controller;

    ServerHostCallback(UnicomController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(ResultBundle result) {
        // Slot 1 carries the proxy host map.
        if (result != null) {
            Object stateObject = result.get(1);
            // A failed request or a non-success response leaves null in slot 1, which fails this
            // check and keeps the previous map both in memory and in preferences.
            if (stateObject instanceof Map) {
                controller.proxyMap = (Map) stateObject;
                String proxyMapQuery =
                        UnicomResponseParser.encodeMapToQuery(controller.proxyMap);
                PrefsStore.setStringValue("8CB8966934486819FC689286EBCB861E", proxyMapQuery);
            }
        }
    }
}
