// Stand-in for the Alipay SDK's pay task (com.alipay.sdk.app): every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.a;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** No payment is made, so there is no page to return to. */
    public a h5Pay(String orderInfo, boolean showLoading) {
        return new a(null);
    }
}
