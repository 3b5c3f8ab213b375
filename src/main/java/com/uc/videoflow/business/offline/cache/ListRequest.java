/*
 * Carries an index and a list of entries as one Item, which is the shape OfflineManager uses to
 * post its entry list to listeners.
 */
package com.uc.videoflow.business.offline.cache;

import com.uc.videoflow.business.data.Item;

import java.util.List;

public final class ListRequest extends Item {
   public List items;

   public ListRequest(int index, List items) {
      this.index = index;
      this.items = items;
   }
}
