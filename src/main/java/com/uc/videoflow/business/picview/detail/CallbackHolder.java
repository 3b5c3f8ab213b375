/*
 * Holds the callback that hands over a loaded CommentList, or null on failure.
 */
package com.uc.videoflow.business.picview.detail;

public final class CallbackHolder {

    interface ItemCallback {
        void onResult(CommentList result);
    }
}
