/*
 * Runnable that sends event 249 with no messages to the owning VideoItemView's event listener;
 * onAction posts it 50 ms after a share-item tap.
 */
package com.uc.videoflow.business.comment2;

final class ShareTask implements Runnable {
  final VideoItemView outer;
  
  ShareTask(VideoItemView outer) {
    this.outer = outer;
  }
  
  @Override
  public final void run() {
    outer.eventListener.dispatch(249, null, null);
  }
}
