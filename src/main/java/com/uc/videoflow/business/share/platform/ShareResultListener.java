/*
 * Reports a share's success or failure together with its ShareRequest.
 */
package com.uc.videoflow.business.share.platform;

public interface ShareResultListener {
    void onShareSuccess(ShareRequest shareRequest);
    void onShareFailure(ShareRequest shareRequest);
}
