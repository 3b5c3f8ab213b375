package com.uc.a.a.a.channel;

import com.uc.a.a.a.message.MessageCallback;

import java.util.List;

/**
 * Callback for message 10 from updateItems. It hands the resulting list and the listener to
 * applyChannels.
 */
final class UpdateCallback extends MessageCallback {

   final ChannelListListener callback;
   final ChannelManager owner;


   UpdateCallback(ChannelManager owner, ChannelListListener callback) {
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
