/*
 * Holds ChannelManager's in-memory channel list on top of ChannelListBase. createDefaultChannel
 * supplies one enabled, fixed and locked item with id 10016. copyChannels returns a copy of each
 * item and skips null entries. saveChannels ignores a null or empty list, so the list already held
 * stays in place.
 */
package com.uc.a.a.a.channel;

import com.uc.infoflow.sdk.core.model.channel.ChannelItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalChannelStore extends ChannelListBase {

   LocalChannelStore() {
   }

   @Override
   protected final ChannelItem createDefaultChannel() {
      ChannelItem item = new ChannelItem();
      item.id = 10016L;
      item.name = "推荐";
      item.enabled = true;
      item.fixed = true;
      item.locked = true;
      return item;
   }

   @Override
   public final List copyChannels() {
      ArrayList copies = new ArrayList();
      Iterator iterator = this.channels.iterator();

      while(iterator.hasNext()) {
         ChannelItem item = (ChannelItem)iterator.next();
         if(item != null) {
            ChannelItem copy = item.copy();
            copies.add(copy);
         }
      }

      return copies;
   }

   @Override
   protected final List getChannelList() {
      // Returns the held list itself, not a copy, so changes made through it change the store.
      return this.channels;
   }

   @Override
   protected final void saveChannels(List channels) {
      if(channels != null && !channels.isEmpty()) {
         this.setChannels(channels);
      }
   }
}
