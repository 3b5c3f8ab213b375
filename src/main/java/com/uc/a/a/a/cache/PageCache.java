/*
 * Keeps pages in memory in two levels, first by an int type and then by a string key, and asks the
 * MessageDispatcher singleton to save each stored page. getPage reads only memory, while putPage
 * writes the nested map and then posts MSG_SAVE_PAGE with the page as the message object. All
 * callers share the one instance from getInstance.
 */
package com.uc.a.a.a.cache;

import android.os.Message;
import android.util.SparseArray;

import com.uc.feed.data.ExtraMap;
import com.uc.a.a.a.message.MessageDispatcher;

import java.util.HashMap;

public final class PageCache {

   private static PageCache instance = null;
   private final int maxSize = 500;
   private SparseArray pages;


   private PageCache() {
      this.pages = new SparseArray();
   }

   public static PageCache getInstance() {
      if(instance == null) {
         instance = new PageCache();
      }

      return instance;
   }

   /**
    * Gives null both when the type has no map yet and when the key is absent from that type's map.
    */
   public final ExtraMap getPage(int type, String key) {
      HashMap pageMap = (HashMap)this.pages.get(type);
      ExtraMap page;
      if(pageMap != null) {
         page = (ExtraMap)pageMap.get(key);
      } else {
         page = null;
      }

      return page;
   }

   public final void putPage(int type, String key, ExtraMap page) {
      HashMap pageMap = (HashMap)this.pages.get(type);
      // The map for a type is made on its first put, so getPage on an unseen type takes the null
      // branch.
      if(pageMap == null) {
         pageMap = new HashMap();
         this.pages.put(type, pageMap);
      }

      pageMap.put(key, page);
      MessageDispatcher dispatcher = MessageDispatcher.getInstance();
      Message message = Message.obtain();
      message.what = MessageDispatcher.MSG_SAVE_PAGE;
      message.obj = page;
      dispatcher.handler.sendMessage(message);
   }
}
