package com.uc.infoflow.sdk.core.env.config;

import android.content.Context;

import com.uc.feed.sdk.core.common.store.SignerProvider;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public final Storage storage = new Storage();

    public static final class Storage {
        /** Directory of stored article documents (named by item id). */
        public String docDir;
    }

    private SdkConfig() {
        Context context = SignerProvider.getInstance().getContext();
        if (context != null) {
            storage.docDir = new File(context.getFilesDir(), "infoflow/doc").getAbsolutePath();
        }
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
