/*
 * Base ad model carrying its ad id in key and an error code that subclasses may override.
 */
package com.uc.videoflow.business.ad.content;

import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.manager.AdListener;

public abstract class AdModel {

    public String key;//广告Id

    /**
     * Each call builds a new listener bound to this model.
     */
    public AdListener newListener() {
        return new AdModelListener(this);
    }

    /**
     * Private and never assigned in this class, so getErrorCode returns null unless a subclass
     * overrides it.
     */
    private AdErrorCode errorCode;

    public AdErrorCode getErrorCode() {
        return errorCode;
    }
}
