// Stand-in for the Alipay SDK's H5 pay result (com.alipay.sdk.util): eq is the page to return to after paying.
package com.alipay.sdk.util;

public class a {
    public final String eq;

    public a(String returnUrl) {
        this.eq = returnUrl;
    }
}
