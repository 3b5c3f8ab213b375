package com.uc.videoflow.business.wemedia.data.result;

/**
 * The states of a query for an account's data: the values of Item.Kind SUCCESS (kind one),
 * KIND_ERROR (kind three) and LOADING (kind four).
 */
public final class QueryStatus {

    private QueryStatus() {
    }

    public static final int SUCCESS = 1;

    public static final int FAILED = 3;

    public static final int LOADING = 4;
}
