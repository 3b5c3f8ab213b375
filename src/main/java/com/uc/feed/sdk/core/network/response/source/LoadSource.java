package com.uc.feed.sdk.core.network.response.source;

/**
 * Where loaded feed items come from: a refresh from the server (NEW), the next page from the
 * server (HISTORY) or the local store (LOCAL).
 */
public enum LoadSource {
    NEW, HISTORY, LOCAL
}
