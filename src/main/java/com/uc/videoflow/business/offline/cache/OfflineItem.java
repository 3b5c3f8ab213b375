/*
 * Holds one offline video entry. VideoOfflineTable maps every field except selected to a column,
 * so the selection flag lives only in memory, for the list's edit mode.
 */
package com.uc.videoflow.business.offline.cache;

import com.uc.videoflow.base.section.Selectable;

public final class OfflineItem implements Selectable {
   public String id;
   public String pageUrl;
   public String title;
   public String thumbnail;
   public String decodeKey;
   public String fileName;
   public String taskId;
   public long time;
   public int length;
   /**
    * The list treats status 1 as finished and any other value as unfinished.
    */
   public int status;
   public long totalSize;
   public long downloadSize;
   public boolean wemedia;
   /**
    * A value above 0 greys the title in OfflineItemView.
    */
   public int viewStatus;
   public boolean selected;

   @Override
   public final boolean isSelected() {
      return this.selected;
   }

   @Override
   public final void setSelected(boolean selected) {
      this.selected = selected;
   }
}
