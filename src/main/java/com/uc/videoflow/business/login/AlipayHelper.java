package com.uc.videoflow.business.login;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public final class AlipayHelper extends ThrottledClickBase {
    public static AlipayHelper instance = null;

    /**
     * Called only when the result's eq field is non-empty; see PayResultRunnable.
     */
    public interface PayCallback {
        void onPayResult(com.alipay.sdk.util.a paySuccess);
    }

    public static AlipayHelper getInstance() {
        if (instance == null) {
            instance = new AlipayHelper();
        }
        return instance;
    }

    /**
     * A page going to the pay SDK's H5 pay address: its order is paid off the main thread
     * (PayRunnable), and a paid answer gives the callback the page to return to. Repeat taps within
     * a second are dropped. False for any other address.
     */
    public final boolean payFromPage(Activity activity, String url, PayCallback callback) {
        PayTask task = new PayTask(activity);
        String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
        if (TextUtils.isEmpty(orderInfo)) {
            return false;
        }
        if (!isRapidClick()) {
            new Thread(new PayRunnable(this, task, orderInfo, callback), "pay").start();
        }
        return true;
    }
}
