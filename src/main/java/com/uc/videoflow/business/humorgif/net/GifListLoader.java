/*
 * Requests pages of the GIF feed over HTTP, one at a time, and reports them to a LoadCallback.
 * loadMore builds the query from a configured base URL and sets loading. That flag blocks further
 * requests until an error, the end of the request, or delivery of parsed data clears it. A
 * received body goes to ParseTask, which parses it and posts a DeliverTask that calls
 * onDataLoaded; errors call onLoadFailed.
 */
package com.uc.videoflow.business.humorgif.net;

import android.os.Looper;

import com.uc.base.net.HttpEventListener;
import com.uc.base.net.NetClient;
import com.uc.base.net.NetRequest;
import com.uc.base.net.adaptor.NetResponse;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.text.StringUtils;
import com.uc.common.param.ParamService;

import java.util.List;

public final class GifListLoader implements HttpEventListener {
    private NetClient netRequest; // 请求网络用的辅助类
    boolean loading; // 当前是否已经发起了请求
    LoadCallback callback;

    public interface LoadCallback {
        void onDataLoaded(List list);

        void onLoadFailed();
    }

    public GifListLoader(LoadCallback cb) {
        callback = cb;

        // The client is bound to the constructing thread's Looper, falling back to the main Looper
        // on a thread that has none.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        netRequest = new NetClient(this, looper);
    }

    public final void loadMore(long maxPos) {
        if (!loading) {
            String url = ParamService.getInstance().get("discovery_qiqu_gif_url");
            // Without a configured URL, nothing is sent and loading stays false.
            if (!StringUtils.isEmpty(url)) {
                final StringBuilder sb = new StringBuilder(url);
                // Parameters are appended straight onto the configured URL. Example: maxPos 0
                // gives _fetch=1&_max_pos=&_size=10, while maxPos 1234 gives &_max_pos=1234.
                sb.append("_app_id=hottopic").append("&_fetch=1").append("&_max_pos=").append((maxPos > 0) ? Long.valueOf(maxPos) : "").append("&_size=10");
                NetRequest params = netRequest.createRequest(sb.toString());
                params.setMethod("GET");
                params.setAcceptEncoding("GZIP");
                netRequest.send(params);

                // Set only after a request was actually sent.
                loading = true;
            }

        }
    }

    @Override
    public final void onStatusLine(String protocol, int statusCode, String reasonPhrase) {
    }

    @Override
    public final void onError(int errorCode, String msg) {
        callback.onLoadFailed();
        loading = false;
    }

    @Override
    public final void onResponse(NetResponse response) {
    }

    @Override
    public final void onRequestEnd() {
        loading = false;
    }

    @Override
    public final boolean shouldIntercept() {
        return false;
    }

    @Override
    public final void onRequestStart() {
    }

    /**
     * Parsing is posted as a task rather than done inside this network callback.
     */
    @Override
    public final void onBodyReceived(byte[] body, int bodyLength) {
        TaskScheduler.post(0, new ParseTask(this, body));
    }
}
