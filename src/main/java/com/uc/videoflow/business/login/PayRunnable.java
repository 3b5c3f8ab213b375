/*
 * Performs the blocking H5 payment on the worker thread that AlipayHelper starts. It keeps the
 * order text and callback so PayResultRunnable can reach the callback later.
 */
package com.uc.videoflow.business.login;

import com.alipay.sdk.app.PayTask;
import com.uc.base.util.assistant.TaskScheduler;

public final class PayRunnable implements Runnable {
    /**
     * 初始化
     */
    public PayRunnable(AlipayHelper owner, PayTask payTask, String orderInfo, AlipayHelper.PayCallback callback) {
        this.owner = owner;
        this.payTask = payTask;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    final AlipayHelper owner;
    final PayTask payTask;
    final String orderInfo;
    final AlipayHelper.PayCallback callback;

    /**
     * 执行支付
     */
    @Override
    public final void run() {
        // The second argument to h5Pay is true; this call blocks until the pay SDK returns a
        // result.
        com.alipay.sdk.util.a payResult = this.payTask.h5Pay(this.orderInfo, true);
        // The callback is not called from this thread: the result goes to PayResultRunnable
        // through TaskScheduler.
        TaskScheduler.post(2, new PayResultRunnable(this, payResult));
    }
}
