package com.uc.videoflow.business.share.model;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Creates the WeChat SDK api; the app id is registered by the caller. */
public final class WXApiFactory {
    private WXApiFactory() {
    }

    public static IWXAPI createWXApi(Context context) {
        return WXAPIFactory.createWXAPI(context, null);
    }
}
