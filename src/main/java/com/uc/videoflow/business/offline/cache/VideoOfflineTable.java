/*
 * Describes the video_offline table to the EntitySchema/EntityDao layer and converts between its
 * rows and OfflineItem objects. Each column is a static descriptor holding a column name and a
 * Java value type, and getExtraColumns lists them. getValue reads a field so the row can be
 * written, and setValue stores a column value read back into a fresh entity from newEntity. Both
 * directions pick the field by comparing descriptors by reference, so only these exact static
 * instances are recognised.
 */
package com.uc.videoflow.business.offline.cache;

import com.uc.base.system.SystemHelper;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.EntitySchema;

public final class VideoOfflineTable extends EntitySchema {
   /**
    * This is the only column created with the flag true; OfflineManager passes a page URL to
    * identify rows in its updates.
    */
   public static ArticleEventType pageUrlColumn = new ArticleEventType(String.class, true, "page_url");
   public static ArticleEventType idColumn;
   public static ArticleEventType titleColumn;
   public static ArticleEventType thumbnailColumn;
   public static ArticleEventType decodeKeyColumn;
   public static ArticleEventType fileNameColumn;
   public static ArticleEventType timeColumn;
   public static ArticleEventType lengthColumn;
   public static ArticleEventType statusColumn;
   public static ArticleEventType totalSizeColumn;
   public static ArticleEventType downloadSizeColumn;
   public static ArticleEventType wemediaColumn;
   public static ArticleEventType viewStatusColumn;
   private ArticleEventType[] columns3;

   @Override
   public final String getTableName() {
      return "video_offline";
   }

   @Override
   public final ArticleEventType[] getExtraColumns() {
      // The array is built once per instance and then cached. Its order is id, then page URL, then
      // the rest, which differs from the field declaration order.
      if(this.columns3 != null) {
         return this.columns3;
      } else {
         this.columns3 = new ArticleEventType[]{idColumn, pageUrlColumn, titleColumn, thumbnailColumn, decodeKeyColumn, fileNameColumn, timeColumn, lengthColumn, statusColumn, totalSizeColumn, downloadSizeColumn, wemediaColumn, viewStatusColumn};
         return this.columns3;
      }
   }

   @Override
   public final Object getValue(Object entity, ArticleEventType column) {
      OfflineItem item = (OfflineItem)entity;
      // Unknown columns yield null. decodeKey passes through SystemHelper.encodeString before
      // storage, and setValue undoes this with decodeString. wemedia is stored as 1 or 0 because
      // its column type is Integer, and every other value is boxed to its column's declared type.
      return column == idColumn?item.id:(column == pageUrlColumn?item.pageUrl:(column == titleColumn?item.title:(column == thumbnailColumn?item.thumbnail:(column == decodeKeyColumn? SystemHelper.encodeString(item.decodeKey):(column == fileNameColumn?item.fileName:(column == timeColumn?(Object) Long.valueOf(item.time):(column == lengthColumn?Integer.valueOf(item.length):(column == statusColumn?Integer.valueOf(item.status):(column == totalSizeColumn?(Object) Long.valueOf(item.totalSize):(column == downloadSizeColumn?(Object) Long.valueOf(item.downloadSize):(column == wemediaColumn?Integer.valueOf(item.wemedia?1:0):(column == viewStatusColumn?Integer.valueOf(item.viewStatus):null))))))))))));
   }

   @Override
   public final Object newEntity() {
      return new OfflineItem();
   }

   @Override
   public final void setValue(Object entity, ArticleEventType column, Object value) {
      OfflineItem item = (OfflineItem)entity;
      // A null column value leaves the field at its default (null, 0 or false) rather than
      // overwriting it.
      if(value == null) {
         return;
      }

      if(column == idColumn) {
         item.id = (String)value;
      } else if(column == pageUrlColumn) {
         item.pageUrl = (String)value;
      } else if(column == titleColumn) {
         item.title = (String)value;
      } else if(column == thumbnailColumn) {
         item.thumbnail = (String)value;
      } else if(column == decodeKeyColumn) {
         item.decodeKey = SystemHelper.decodeString((String)value);
      } else if(column == fileNameColumn) {
         item.fileName = (String)value;
      } else if(column == timeColumn) {
         // Each cast must match the type given to the column in the static block: Long for time
         // and the two sizes, and Integer for length, status, wemedia and view status. A mismatch
         // throws ClassCastException.
         Long time = (Long)value;
         item.time = time.longValue();
      } else if(column == lengthColumn) {
         item.length = ((Integer)value).intValue();
      } else if(column == statusColumn) {
         item.status = ((Integer)value).intValue();
      } else if(column == totalSizeColumn) {
         item.totalSize = ((Long)value).longValue();
      } else if(column == downloadSizeColumn) {
         item.downloadSize = ((Long)value).longValue();
      } else if(column == wemediaColumn) {
         // Any stored value other than 1 reads back as false.
         item.wemedia = ((Integer)value).intValue() == 1;
      } else if(column == viewStatusColumn) {
         item.viewStatus = ((Integer)value).intValue();
      }
   }

   public VideoOfflineTable() {
      super(1);
   }

   static {
      // The static block runs after pageUrlColumn's initializer, in textual order, so every column
      // exists before any table instance lists them.
      idColumn = new ArticleEventType(String.class, false, "id");
      titleColumn = new ArticleEventType(String.class, false, "title");
      thumbnailColumn = new ArticleEventType(String.class, false, "thumbnail");
      decodeKeyColumn = new ArticleEventType(String.class, false, "decode_key");
      fileNameColumn = new ArticleEventType(String.class, false, "file_name");
      timeColumn = new ArticleEventType(Long.class, false, "time");
      lengthColumn = new ArticleEventType(Integer.class, false, "length");
      statusColumn = new ArticleEventType(Integer.class, false, "status");
      totalSizeColumn = new ArticleEventType(Long.class, false, "total_size");
      downloadSizeColumn = new ArticleEventType(Long.class, false, "download_size");
      wemediaColumn = new ArticleEventType(Integer.class, false, "wemedia");
      viewStatusColumn = new ArticleEventType(Integer.class, false, "view_status");
   }
}
