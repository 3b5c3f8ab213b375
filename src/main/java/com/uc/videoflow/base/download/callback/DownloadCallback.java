/*
 * Single-method callback that carries an integer event code and an untyped payload.
 */
package com.uc.videoflow.base.download.callback;

public interface DownloadCallback {
     void onEvent(int ecode , Object data);
}
