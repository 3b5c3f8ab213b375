package com.uc.videoflow.business.media.common;

/** Maps a request type (1-based) to the api it is sent to. */
public final class RequestApiMap {
    public static final int[] typeCaseMap = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    private RequestApiMap() {
    }
}
