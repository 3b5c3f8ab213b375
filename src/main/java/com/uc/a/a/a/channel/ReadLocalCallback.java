/*
 * Receives the stored channel list read for onLoadChannels. onListLoaded falls back to the data
 * source's default list when nothing is stored, and queues that default list to be saved. It then
 * passes the list to updateSortedChannels when refresh (the sorted flag) is set, else to
 * applyChannels. Message 6 then also reaches onItemsChanged, which does nothing here.
 */
package com.uc.a.a.a.channel;

import com.uc.feed.sdk.core.common.store.SignerProvider;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.a.a.a.message.MessageCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ReadLocalCallback extends MessageCallback {

   final ChannelListListener callback;
   final ChannelManager owner;
   final boolean refresh;


   ReadLocalCallback(ChannelManager owner, boolean refresh, ChannelListListener callback) {
      this.owner = owner;
      this.refresh = refresh;
      this.callback = callback;
   }

   @Override
   public final void onListLoaded(List channels) {
      boolean hasChannels;
      if(channels == null || channels.size() <= 0) {
         hasChannels = false;
      } else {
         hasChannels = true;
      }

      if(!hasChannels) {
         // Nothing stored yet: fall back to the data source and persist a copy
         channels = this.owner.dataSource.loadChannels();
         ArrayList copies = new ArrayList();
         Iterator iterator = channels.iterator();

         while(iterator.hasNext()) {
            ChannelItem item = (ChannelItem) iterator.next();
            copies.add(item.copy());
         }

         // The save is queued with no listener, so no listener sees the result of this save.
         this.owner.dispatchList(copies, null);
         // An empty stored date never equals today's date, so the next loadIfStale or register
         // requests the list from the server.
         SignerProvider.getInstance().getPreferences().setStringValue("9C3326FF7BC219BE5EAC14BEC04963B0", "");
      }

      if(this.refresh) {
         ChannelManager manager = this.owner;
         ChannelListListener listener = this.callback;
         manager.updateSortedChannels(channels, listener);
      } else {
         ChannelManager manager = this.owner;
         ChannelListListener listener = this.callback;
         manager.applyChannels(channels, listener);
      }
   }
}
