/*
 * Runs dispatchList on the data source's loadChannels list, so SaveCallback later hands the saved
 * list and this listener to applyChannels.
 */
package com.uc.a.a.a.channel;

public final class RefreshTask implements Runnable {

   final ChannelListListener callback;
   final ChannelManager owner;


   public RefreshTask(ChannelManager owner, ChannelListListener callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void run() {
      ChannelManager manager = this.owner;
      manager.dispatchList(this.owner.dataSource.loadChannels(), this.callback);
   }
}
