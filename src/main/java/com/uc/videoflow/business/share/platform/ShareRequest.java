package com.uc.videoflow.business.share.platform;

import android.os.Bundle;

public final class ShareRequest {
    public int stage;
    public int platform;
    public Bundle extras;
    public static int TYPE_AUTH = 0;
    public static int TYPE_SHARE = 1;
    /** The platform app cannot sign in here; the web sign-in page must be used. */
    public static final int ERR_NEED_WEB_LOGIN = -101;
}
