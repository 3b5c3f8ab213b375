package com.uc.videoflow.sdk;

import android.content.Context;
import android.util.Log;

import com.uc.feed.sdk.core.common.store.SignerProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the feed SDK asks of the host app: cached data files, stored values and error logging.
 */
public class InfoFlowAdapter {
    private static final String TAG = "InfoFlowAdapter";
    /** Cached data type of the channel list. */
    public static final int DATA_CHANNELS = 1;

    /** The cached text of the given type (the file "infoflow/cache_<type>" in the app's files), or null. */
    public String loadCachedData(int type) {
        Context context = SignerProvider.getInstance().getContext();
        if (context == null) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), "infoflow"), "cache_" + type);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            logError(e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A value of the SDK preferences. */
    public String getStringValue(String key, String defValue) {
        return SignerProvider.getInstance().getPreferences().getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        SignerProvider.getInstance().getPreferences().setStringValue(key, value);
    }

    public void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
