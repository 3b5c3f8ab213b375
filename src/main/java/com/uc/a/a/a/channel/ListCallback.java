/*
 * Passes the list from onItemsChanged, with the listener given at construction, to the owner's
 * applyChannels.
 */
package com.uc.a.a.a.channel;

import com.uc.a.a.a.message.MessageCallback;

import java.util.List;

public final class ListCallback extends MessageCallback {

   final ChannelListListener callback;
   final ChannelManager owner;


   public ListCallback(ChannelManager owner, ChannelListListener callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void onItemsChanged(List channels) {
      ChannelManager manager = this.owner;
      ChannelListListener listener = this.callback;
      manager.applyChannels(channels, listener);
   }
}
