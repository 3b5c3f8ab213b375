/*
 * Click handler for the play-list container that forwards event id 10033, with null arguments, to
 * the owning PlayListHost's listener.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.view.View;

final class PlayListHostClickListener implements View.OnClickListener {
   final PlayListHost topBar;

   PlayListHostClickListener(PlayListHost host) {
      this.topBar = host;
   }

   @Override
   public final void onClick(View view) {
      this.topBar.listener.onEvent(10033, null, null);
   }
}
