package com.uc.infoflow.sdk.core.net;

import com.uc.infoflow.sdk.core.net.request.RequestOptions;

/**
 * Fills in what the caller left unset in request options.
 */
public final class NetHelper {
    private NetHelper() {
    }

    public static RequestOptions prepare(RequestOptions options) {
        RequestOptions prepared = options == null ? RequestOptions.defaults() : options;
        if (prepared.timeout <= 0) {
            prepared.timeout = RequestOptions.DEFAULT_TIMEOUT;
        }
        return prepared;
    }
}
