package com.uc.videoflow.business.login;

public final class AlipayHelper extends ThrottledClickBase {
    public static AlipayHelper instance = null;

    /**
     * Called only when the result's eq field is non-empty; see PayResultRunnable.
     */
    public interface PayCallback {
        void onPayResult(com.alipay.sdk.util.a paySuccess);
    }
}
