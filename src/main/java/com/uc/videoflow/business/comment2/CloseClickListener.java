/*
 * Click handler that forwards a tap to the owning VideoItemView's event listener as event 304,
 * with no request or result message.
 */
package com.uc.videoflow.business.comment2;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
  final VideoItemView outer;
  
  CloseClickListener(VideoItemView outer) {
    this.outer = outer;
  }
  
  @Override
  public final void onClick(View v) {
    outer.eventListener.dispatch(304, null, null);
  }
}
