package com.uc.infoflow.sdk.core.data.model;

import com.uc.infoflow.sdk.core.model.media.ImageInfo;

/**
 * An image of a feed item (see ImageInfo).
 */
public class CommonData extends ImageInfo {
    public CommonData() {
    }
}
