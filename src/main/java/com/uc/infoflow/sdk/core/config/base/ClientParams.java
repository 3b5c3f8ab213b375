package com.uc.infoflow.sdk.core.config.base;

/**
 * Client values sent with feed requests.
 */
public final class ClientParams {
    public String mUtdid;
    public String city;
    public String specialTitle;
}
