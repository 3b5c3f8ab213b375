/*
 * Handles the network callbacks for the month-total upload sent by TrafficManager.uploadTraffic
 * and holds the manager that created it. isCanceled returns false, so the client sees the request
 * as not cancelled.
 */
package com.uc.videoflow.business.traffic;

import com.uc.base.net.NetListener;
import com.uc.base.net.adaptor.ResponseHeaders;

final class UploadCallback implements NetListener {
  final TrafficManager manager;

  UploadCallback(TrafficManager mgr) {
    manager = mgr;
  }

  @Override
  public final void onHeaderReceived(ResponseHeaders headers) {

  }

  @Override
  public final void onBodyReceived(byte[] data, int len) {
    String tag = TrafficManager.TAG;

    // Decodes the whole array with the platform default charset; len is not applied.
    new String(data);
    String endTag = TrafficManager.TAG;
  }

  @Override
  public final void onRequestCancel() {

  }

  @Override
  public final boolean isCanceled() {
    return false;
  }

  @Override
  public final void onRequestFinish() {

  }

  @Override
  public final void onError(int errorCode, String message) {

  }

  @Override
  public final void onStatusMessage(String protocol, int code, String message) {

  }
}
