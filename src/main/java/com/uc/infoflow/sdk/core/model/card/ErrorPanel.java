package com.uc.infoflow.sdk.core.model.card;

import com.uc.infoflow.sdk.core.data.model.CommonData;

/**
 * An image of a feed item (see ImageInfo).
 */
public class ErrorPanel extends CommonData {
    public ErrorPanel() {
    }
}
