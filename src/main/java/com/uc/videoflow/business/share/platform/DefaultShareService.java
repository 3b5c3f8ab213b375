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

    /** A result carrying "access_token" signs in; any other result asks for the web sign-in. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (listener == null) {
            return;
        }
        ShareRequest request = new ShareRequest();
        request.platform = 0;
        if (data != null && data.getExtras() != null && data.getStringExtra("access_token") != null) {
            request.stage = ShareRequest.TYPE_AUTH;
            request.extras = data.getExtras();
            listener.onShareSuccess(request);
        } else {
            request.stage = ShareRequest.ERR_NEED_WEB_LOGIN;
            listener.onShareFailure(request);
        }
    }
}
