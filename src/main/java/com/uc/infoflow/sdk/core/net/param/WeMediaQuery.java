package com.uc.infoflow.sdk.core.net.param;

/**
 * A query of a we-media account's items: account id, paging cursor and page size.
 */
public class WeMediaQuery {
    public String uid;
    public long cursor;
    public int count;

    public WeMediaQuery() {
    }
}
