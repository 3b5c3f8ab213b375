/*
 * Runs a task on a view's message queue after 16 ms, about one frame at 60 fps.
 */
package com.uc.videoflow.business.picview;

import android.view.View;

public final class FramePoster {

  public static void postFrame(View view, Runnable runnable) {
    view.postDelayed(runnable, 16L);
  }
}
