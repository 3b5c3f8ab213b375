/*
 * Downloads each segment of a play request with HTTP GET, one at a time, and then hands the
 * request back to VideoRequestQueue. startFetch resets the index and calls fetchNextPage; every
 * body or error callback increments pageIndex and calls fetchNextPage again, so at most one page
 * is in flight. Segments with an empty URL are skipped at once. After the last segment the
 * request's subType becomes SOURCE_1 and retryTimes goes up by one.
 */
package com.uc.videoflow.business.media.common;

import com.uc.base.net.HttpCallback;
import com.uc.base.net.HttpClient;
import com.uc.base.net.HttpRequest;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.media.common.model.HttpHeader;
import com.uc.videoflow.business.media.common.model.PageSegment;
import com.uc.videoflow.business.media.mediaplayer.MediaDataTypes;
import com.uc.videoflow.business.media.mediaplayer.VideoRequestQueue;

import java.util.ArrayList;

public final class PageFetcher {

    MediaDataTypes.PlayRequest request = null;

    /**
     * Index of the segment being fetched; PageFetchCallback reads and increments it.
     */
    int pageIndex;
    /**
     * One callback instance serves every page of this request.
     */
    private HttpCallback fetchCallback;


    public PageFetcher(MediaDataTypes.PlayRequest request) {
        this.request = request;
        pageIndex = 0;
        fetchCallback = new PageFetchCallback(this);
    }

    final void fetchNextPage() {
        ArrayList segments = (ArrayList) request.segments;
        if (pageIndex >= segments.size()) {// all pages fetched, hand the request back to the queue
            request.subType = MediaDataTypes.BaseRequest.SourceType.SOURCE_1;
            ++request.retryTimes;

            VideoRequestQueue.getInstance().enqueue(request);
        } else {
            PageSegment page = (PageSegment) segments.get(pageIndex);

            String url = null;
            if (page.url == null) {
                url = null;
            } else {
                url = page.url.toString();
            }

            if (!StringUtils.isEmpty(url)) {
                HttpClient conn = new HttpClient(fetchCallback);
                conn.setConnectionTimeout(3000);
                HttpRequest req = conn.createRequest(url);
                req.setMethod("GET");
                req.setAcceptEncoding("gzip");

                ArrayList headers = page.headers;
                for (int j = 0; j < headers.size(); j++) {
                    req.addHeader(((HttpHeader) headers.get(j)).getKey(), ((HttpHeader) headers.get(j)).getValue());
                }
                ArrayList cookies = page.cookies;
                // Cookies are joined as key=value pairs, each ending in ';'; for a=1 and b=2 the
                // header is "a=1;b=2;". The header is sent even when the list is empty.
                StringBuffer strb = new StringBuffer();
                for (int k = 0; k < cookies.size(); k++) {
                    strb.append(((HttpHeader) cookies.get(k)).getKey());
                    strb.append('=');
                    strb.append(((HttpHeader) cookies.get(k)).getValue());
                    strb.append(';');
                }
                req.addHeader("Cookie", strb.toString());

                conn.send(req);
            } else {
                // Skipping recurses directly, adding one stack frame for each consecutive segment
                // without a URL.
                ++pageIndex;
                fetchNextPage();
            }
        }
    }

    public final void startFetch() {
        if (request == null) {
            return;
        }
        ArrayList segments = (ArrayList) request.segments;
        // With no segments the method returns at once, and the request is not re-enqueued.
        if (segments == null || segments.size() <= 0) {
            return;
        }
        pageIndex = 0;
        fetchNextPage();
    }
}
