/*
 * Every call builds a new DefaultShareService for the given context and returns it as the
 * ShareService interface.
 */
package com.uc.videoflow.business.share.model;

import android.content.Context;

import com.uc.videoflow.business.share.platform.DefaultShareService;
import com.uc.videoflow.business.share.platform.ShareService;

/** Creates the share service of the weibo platform. */
public final class ShareServiceFactory {
    private ShareServiceFactory() {
    }

    public static ShareService create(Context context) {
        // A null context yields a service whose weiboApi is null.
        return new DefaultShareService(context);
    }
}
