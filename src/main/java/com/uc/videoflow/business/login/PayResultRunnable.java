/*
 * Runs a finished Alipay H5 payment's result handling as a separate task queued by PayRunnable.
 */
package com.uc.videoflow.business.login;

import android.text.TextUtils;

final class PayResultRunnable implements Runnable {
    PayResultRunnable(PayRunnable payRunnable, com.alipay.sdk.util.a result) {
        this.payRunnable = payRunnable;
        this.payResult = result;
    }

    final PayRunnable payRunnable;
    final com.alipay.sdk.util.a payResult;

    /**
     * 支付结果回调
     */
    @Override
    public final void run() {
        // The callback is skipped when none was given or the result's eq field is empty.
        if (this.payRunnable.callback != null && !TextUtils.isEmpty(this.payResult.eq)) {
            this.payRunnable.callback.onPayResult(this.payResult);
        }
    }
}
