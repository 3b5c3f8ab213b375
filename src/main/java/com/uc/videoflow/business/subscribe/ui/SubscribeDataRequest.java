/*
 * Item subtype that holds the ErrorInfo handed to its constructor in a private field.
 */
package com.uc.videoflow.business.subscribe.ui;

import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.wemedia.net.ErrorInfo;

public final class SubscribeDataRequest extends Item {
    private ErrorInfo dataSource;

    public SubscribeDataRequest(ErrorInfo errorInfo) {
        this.dataSource = errorInfo;
    }
}
