/*
 * Drives PageFetcher's one-page-at-a-time loop: response headers and body are written into the
 * segment at the owner's current pageIndex, then a body or an error advances that index and asks
 * the owner for the next page. It shares request and pageIndex with its owner through
 * package-private fields, so the owner must not change them while a fetch is running.
 */
package com.uc.videoflow.business.media.common;

import com.uc.base.data.core.ByteString;
import com.uc.base.net.HttpCallback;
import com.uc.base.net.adaptor.ResponseHeaders;
import com.uc.videoflow.business.media.common.model.HttpHeader;
import com.uc.videoflow.business.media.common.model.PageSegment;

import java.util.ArrayList;

final class PageFetchCallback implements HttpCallback {

    final PageFetcher owner;

    PageFetchCallback(PageFetcher pageFetcher) {
        owner = pageFetcher;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onHeadersReceived(ResponseHeaders header) {
        // The bounds check keeps a callback that arrives after the last segment from indexing past
        // the list.
        ArrayList pages = (ArrayList) owner.request.segments;
        if (owner.pageIndex < pages.size()) {
            ResponseHeaders.Header[] headers = header.getHeaders();
            for (int i = 0; i < headers.length; i++) {
                PageSegment page = (PageSegment) pages.get(owner.pageIndex);
                HttpHeader httpheader = new HttpHeader();
                String key = headers[i].name;
                httpheader.key = key == null ? null : ByteString.fromString(key);
                String value = headers[i].value;
                httpheader.value = value == null ? null : ByteString.fromString(value);
                // Response headers are appended to the same list whose entries were sent as
                // request headers, so after a fetch the list holds both.
                page.headers.add(httpheader);
            }
        }
    }

    @Override
    public final void onBodyReceived(byte[] bArr, int len) {
        ArrayList pages = (ArrayList) owner.request.segments;
        if (owner.pageIndex < pages.size()) {
            // Copies exactly len bytes, so the stored content has the reported length.
            byte[] bytes = new byte[len];
            System.arraycopy(bArr, 0, bytes, 0, len);
            ((PageSegment) pages.get(owner.pageIndex)).content = bytes;
        }
        // The index advances and the next fetch starts from inside this callback, so each page
        // request begins only after the previous one has ended.
        owner.pageIndex++;
        owner.fetchNextPage();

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
    public final void onError(int p1, String msg) {
        // errored, record the error result and continue to next page
        ArrayList pages = (ArrayList) owner.request.segments;
        if (owner.pageIndex < pages.size()) {
            PageSegment page = (PageSegment) pages.get(owner.pageIndex);
            // A failed page keeps its content unset and records only the message, then the loop
            // moves on.
            page.errorMessage = msg == null ? null : ByteString.fromString(msg);
        }
        owner.pageIndex++;
        owner.fetchNextPage();
    }

}
