// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app): every payment answers unpaid, unless a test's own
// call sets the page that a paid order returns to.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.a;

public class PayTask {
    /** The H5 cashier's host: its addresses carry an order. */
    static final String CASHIER_HOST = "mclient.alipay.com";
    /** Set only by a test's own call: the page a paid order returns to; null answers unpaid. */
    public static String paidReturnUrl;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The order of an H5 cashier address (its query), or "" for any other address. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !CASHIER_HOST.equals(uri.getHost()) || uri.getEncodedQuery() == null) {
            return "";
        }
        return uri.getEncodedQuery();
    }

    /** No payment can be made here, so there is no page to return to (unless a test set one). */
    public a h5Pay(String orderInfo, boolean showLoading) {
        return new a(paidReturnUrl);
    }
}
