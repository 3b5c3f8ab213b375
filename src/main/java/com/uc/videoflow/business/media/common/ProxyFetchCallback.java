/*
 * Passes the HTTP events for one request to VideoApi: headers trigger the static header parse, the
 * body is parsed between trace markers, and errors report their code. Start, finish and status
 * events are ignored.
 */
package com.uc.videoflow.business.media.common;

import com.uc.base.net.HttpCallback;
import com.uc.base.net.adaptor.ResponseHeaders;
import com.uc.base.util.trace.Tracer;
import com.uc.videoflow.business.media.mediaplayer.MediaDataTypes;

public final class ProxyFetchCallback implements HttpCallback {
    final VideoApi parent;
    final MediaDataTypes.BaseRequest stage;

    public ProxyFetchCallback(VideoApi api, MediaDataTypes.BaseRequest request) {
        parent = api;
        stage = request;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onHeadersReceived(ResponseHeaders headers) {
        // The received headers themselves are not passed on; only the stored request is.
        VideoApi.parseRespHeaders(stage);
    }

    @Override
    public final void onBodyReceived(byte[] data, int size) {
        // The begin and end calls use the same tag, so the parse time is measured as one span.
        Tracer.begin("c45");
        parent.parseResponseData(stage, data, size);
        Tracer.end("c45");
    }

    @Override
    public final boolean isIntercepted() {
        return false;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onStatusMessage(String url, int code, String detaiMsg) {
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        parent.onRequestError(stage, errorCode);
    }

}
