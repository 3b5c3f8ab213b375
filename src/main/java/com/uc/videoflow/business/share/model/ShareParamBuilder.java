/*
 * Gathers a share's fields and turns them into a ShareParams intent. The summary is sent as both
 * content and summary, sourceFrom as the source type and targetType as the entrance type; ints
 * left unset stay -1.
 */
package com.uc.videoflow.business.share.model;

import android.content.Intent;

/** Builds a share intent under the field names the we-media share uses. */
public class ShareParamBuilder {
    public String title;
    public String summary;
    public String url;
    public String imagePath;
    public String mimeType;
    public int sourceFrom = -1;
    public int targetType = -1;

    public static ShareParamBuilder create() {
        return new ShareParamBuilder();
    }

    public Intent build() {
        ShareParams params = ShareParams.create();
        params.title = title;
        params.content = summary;
        params.summary = summary;
        params.url = url;
        params.imagePath = imagePath;
        params.mimeType = mimeType;
        params.sourceType = sourceFrom;
        params.entranceType = targetType;
        return params.toIntent();
    }
}
