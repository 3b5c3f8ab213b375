package com.uc.videoflow.business.wemedia.loader.state;

/**
 * The states a list request reports: the values of Item.Kind SUCCESS (kind one), KIND_ERROR
 * (kind three) and LOADING (kind four), as constants for switch labels.
 */
public final class RequestStatus {

    private RequestStatus() {
    }

    public static final int SUCCESS = 1;

    public static final int FAILED = 3;

    public static final int LOADING = 4;
}
