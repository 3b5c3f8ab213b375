package com.uc.videoflow.business.share.platform;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The weibo platform's share service. Without the platform app's sign-in SDK in this build,
 * authorize() answers that the web sign-in page must be used.
 */
public class DefaultShareService implements ShareService {
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    /** What is known of the platform app on the device. */
    public static final class WeiboApi {
        final Context context;

        WeiboApi(Context context) {
            this.context = context;
        }

        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    public final WeiboApi weiboApi;
    private ShareResultListener listener;

    public DefaultShareService(Context context) {
        weiboApi = context == null ? null : new WeiboApi(context);
    }

    @Override
    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void authorize() {
        if (listener != null) {
            ShareRequest request = new ShareRequest();
            request.stage = ShareRequest.ERR_NEED_WEB_LOGIN;
            request.platform = 0;
            listener.onShareFailure(request);
        }
    }
}
