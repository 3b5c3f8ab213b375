package com.uc.videoflow.base.data.model;

import org.json.JSONObject;

/**
 * A player library update: where to download it, its size and md5, its version, and extra values
 * (a JSON object, e.g. "extract_md5").
 */
public final class PlayInfo {
    public String downloadUrl;
    public int fileSize;
    public String md5;
    public String extra;
    public String mVersion;

    /** Usable when it names a download URL, a positive size and an md5. */
    public final boolean isValid() {
        return downloadUrl != null && downloadUrl.length() > 0 && fileSize > 0 && md5 != null && md5.length() > 0;
    }

    /** A value of extra, or null when extra has none or is not a JSON object. */
    public final String getExtra(String key) {
        if (extra == null || extra.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extra);
            return json.has(key) ? json.optString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
