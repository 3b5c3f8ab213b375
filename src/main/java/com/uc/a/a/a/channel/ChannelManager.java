package com.uc.a.a.a.channel;

import android.os.Bundle;
import android.os.Message;

import com.uc.feed.sdk.core.common.store.SignerProvider;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.a.a.a.message.MessageDispatcher;
import com.uc.a.a.a.message.MessagePayload;
import com.uc.feed.sdk.core.net.RequestManager;
import com.uc.sdk.core.common.net.UrlHelper;
import com.uc.sdk.core.common.net.support.RequestContext;
import com.uc.feed.sdk.core.net.task.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that serves channel lists from the in-memory data source and passes storage work to
 * the MessageDispatcher handler as numbered messages.
 */
public final class ChannelManager extends ChannelPresenter {

   private static ChannelManager instance = null;

   /**
    * Set only by ResponseCallback once a ChannelResponse exists; until then loadIfNeeded keeps
    * requesting the video tab.
    */
   boolean loaded = false;

   /** Id of the channel the feed shows now. */
   public long currentChannelId = -1L;

   /** Listeners registered with addListener or register, held weakly. */
   private final List<WeakReference<ChannelListListener>> listeners = new ArrayList<WeakReference<ChannelListListener>>();


   private ChannelManager() {
      this.dataSource = new LocalChannelStore();
   }

   public static ChannelManager getInstance() {
      if(instance == null) {
         instance = new ChannelManager();
      }

      return instance;
   }

   @Override
   public final void onLoadChannels(boolean sorted, ChannelListListener listener) {
      // When the data source is empty, reading stored channels is queued as message 6. The
      // listener is answered later through ReadLocalCallback, not by this call.
      if(this.dataSource.isEmpty()) {
         MessageDispatcher dispatcher = MessageDispatcher.getInstance();
         ReadLocalCallback readCallback = new ReadLocalCallback(this, sorted, listener);
         MessagePayload payload = new MessagePayload();
         payload.listener = readCallback;
         Message message = Message.obtain();
         message.what = MessageDispatcher.MSG_READ_CHANNELS;
         message.obj = payload;
         message.arg1 = MessageDispatcher.LIST_VIDEO;
         dispatcher.handler.sendMessage(message);
      } else if(listener != null) {
         List channels;
         if(sorted) {
            channels = this.getSortedChannels();
         } else {
            channels = this.getChannelList();
         }

         listener.onChannelsChanged(channels);
         return;
      }

   }

   /**
    * Queues the list as message 5. SaveCallback then hands the resulting list and this listener to
    * applyChannels.
    */
   public final void dispatchList(List channels, ChannelListListener listener) {
      MessageDispatcher dispatcher = MessageDispatcher.getInstance();
      SaveCallback saveCallback = new SaveCallback(this, listener);
      MessagePayload payload = new MessagePayload();
      payload.listener = saveCallback;
      payload.data = channels;
      Message message = Message.obtain();
      message.what = MessageDispatcher.MSG_SAVE_CHANNELS;
      message.obj = payload;
      message.arg1 = MessageDispatcher.LIST_VIDEO;
      dispatcher.handler.sendMessage(message);
   }

   public final long getLastRefresh(long id) {
      long refreshTime = this.dataSource.findOrderById(id);
      // A value of zero or less counts as unknown, so the dispatcher's local store is asked
      // instead.
      if(refreshTime <= 0L) {
         refreshTime = MessageDispatcher.getInstance().store.localStore.getOrder(id);
      }

      return refreshTime;
   }

   public final void setRefreshTime(long id, long refreshTime) {
      // Times of zero or less are dropped, and neither the data source nor the store changes.
      if(refreshTime > 0L) {
         this.dataSource.setOrderById(id, refreshTime);
         MessageDispatcher dispatcher = MessageDispatcher.getInstance();
         Message message = Message.obtain();
         message.what = MessageDispatcher.MSG_SET_REFRESH_TIME;
         Bundle bundle = new Bundle();
         bundle.putLong("id", id);
         bundle.putLong("refresh_time", refreshTime);
         message.obj = bundle;
         message.arg1 = MessageDispatcher.LIST_VIDEO;
         dispatcher.handler.sendMessage(message);
      }

   }

   /**
    * Sends the ids of the given channels as a long array under "id" in message 16. An empty list
    * sends no message.
    */
   private static void sendRemoveIds(List channels) {
      if(!channels.isEmpty()) {
         long[] ids = new long[channels.size()];

         for(int i = 0; i < channels.size(); ++i) {
            ChannelItem item = (ChannelItem)channels.get(i);
            ids[i] = item.id;
         }

         MessageDispatcher dispatcher = MessageDispatcher.getInstance();
         if(ids.length > 0) {
            Message message = Message.obtain();
            message.what = MessageDispatcher.MSG_KEEP_CHANNEL_NEWS;
            Bundle bundle = new Bundle();
            bundle.putLongArray("id", ids);
            message.obj = bundle;
            dispatcher.handler.sendMessage(message);
         }
      }

   }

   public final void loadIfNeeded(ChannelListListener listener) {
      if(!this.loaded) {
         this.loadVideoTab(listener);
      }

   }

   /**
    * Formats today's date with dateFormat and compares it with the date ResponseCallback saved. On
    * a match it returns false and sends no request. Otherwise it returns the result of
    * RequestManager.send.
    */
   public final boolean loadIfStale(ChannelListListener listener) {
      boolean loadedToday = dateFormat()
              .format(new Date())
              .equals(SignerProvider.getInstance()
                      .getPreferences()
                      .getString("9C3326FF7BC219BE5EAC14BEC04963B0", ""));
      if(!loadedToday) {
         return this.loadVideoTab(listener);
      } else {
         return false;
      }
   }

   /**
    * Requests the channel list with tab=video, and ResponseCallback handles the reply.
    */
   private boolean loadVideoTab(ChannelListListener listener) {
      RequestContext params = new RequestContext();
      params.add("tab=", "video");
      ResponseCallback responseCallback = new ResponseCallback(this, listener);
      RequestContext url = UrlHelper.buildUrl(params);
      return RequestManager.getInstance().send(new Request(url, responseCallback));
   }

   /**
    * The in-memory item is updated first, then the same instance is queued as message 23.
    */
   public final void saveItem(ChannelItem item) {
      this.dataSource.updateChannel(item);
      MessageDispatcher dispatcher = MessageDispatcher.getInstance();
      Message message = Message.obtain();
      message.what = MessageDispatcher.MSG_SAVE_CHANNEL;
      message.obj = item;
      message.arg1 = MessageDispatcher.LIST_VIDEO;
      dispatcher.handler.sendMessage(message);
   }


   /**
    * Queues copies as message 10, so later edits to the caller's items do not reach the queued
    * list.
    */
   public final void updateItems(List<ChannelItem> items, ChannelListListener listener) {
      ArrayList copies = new ArrayList();
      Iterator copyIterator = items.iterator();

      while(copyIterator.hasNext()) {
         ChannelItem item = (ChannelItem)copyIterator.next();
         copies.add(item.copy());
      }

      MessageDispatcher dispatcher = MessageDispatcher.getInstance();
      UpdateCallback updateCallback = new UpdateCallback(this, listener);
      MessagePayload payload = new MessagePayload();
      payload.listener = updateCallback;
      payload.data = copies;
      Message message = Message.obtain();
      message.what = MessageDispatcher.MSG_UPDATE_CHANNELS;
      message.obj = payload;
      message.arg1 = MessageDispatcher.LIST_VIDEO;
      dispatcher.handler.sendMessage(message);
      // The ids of the original items that are not locked go out in message 16.
      ArrayList removable = new ArrayList();
      Iterator removeIterator = items.iterator();

      while(removeIterator.hasNext()) {
         ChannelItem item = (ChannelItem)removeIterator.next();
         if(!item.locked) {
            removable.add(item);
         }
      }

      sendRemoveIds(removable);
      if(SignerProvider.getInstance().getPreferences().contains("FE9DEF275685FE2CDEEB15C717D93C62")) {
         SignerProvider.getInstance().getPreferences().remove("FE9DEF275685FE2CDEEB15C717D93C62");
      }

   }

   public final List getChannels() {
      return this.getChannelList();
   }

   /** The channel (with its top card); a channel not in the list (a tag's page) has no top card. */
   public final ChannelItem getChannelInfo(long channelId) {
      ChannelItem item = this.getChannelById(channelId);
      if(item == null) {
         item = new ChannelItem();
         item.id = channelId;
      }
      return item;
   }

   public final ChannelItem getChannel(long channelId) {
      return this.getChannelById(channelId);
   }

   public final String getChannelName(long channelId) {
      return this.getNameById(channelId);
   }

   /** Loads the channel list (stored or default when nothing is in memory) for the listener. */
   public final void loadChannels(boolean sorted, ChannelListListener listener) {
      this.onLoadChannels(sorted, listener);
   }

   /** Saves the list as the new channel list; the listener gets the saved list. */
   public final void updateChannels(List<ChannelItem> items, ChannelListListener listener) {
      this.updateItems(items, listener);
   }

   /** Requests the channel list from the server; the listener gets the new list. */
   public final boolean updateChannels(ChannelListListener listener) {
      return this.loadVideoTab(listener);
   }

   /** Requests the channel list unless it was already requested today. */
   public final boolean syncChannels(ChannelListListener listener) {
      return this.loadIfStale(listener);
   }

   /**
    * Keeps the listener (weakly) and, unless the list was already requested today, requests it;
    * the listener then gets the new list.
    */
   public final void addListener(ChannelListListener listener) {
      if(listener == null) {
         return;
      }
      synchronized(this.listeners) {
         boolean known = false;
         Iterator<WeakReference<ChannelListListener>> iterator = this.listeners.iterator();
         while(iterator.hasNext()) {
            ChannelListListener existing = iterator.next().get();
            if(existing == null) {
               iterator.remove();
            } else if(existing == listener) {
               known = true;
            }
         }
         if(!known) {
            this.listeners.add(new WeakReference<ChannelListListener>(listener));
         }
      }
      this.loadIfStale(listener);
   }

   /**
    * Keeps the listener and gives it the channel list once: the new list when it is requested now,
    * else the list in hand.
    */
   public final void register(ChannelListListener listener) {
      boolean loadedToday = dateFormat().format(new Date())
              .equals(SignerProvider.getInstance().getPreferences().getString("9C3326FF7BC219BE5EAC14BEC04963B0", ""));
      this.addListener(listener);
      if(loadedToday && listener != null) {
         this.loadChannels(false, listener);
      }
   }

   /** Called after a feed answer from the server: requests the channel list once per process. */
   public final void notifyRefreshed(ChannelListListener listener) {
      this.loadIfNeeded(listener);
   }

   /** Whether the channel or one of its sub-channels is in the channel list. */
   public final boolean isHomeChannel(long channelId) {
      return this.containsId(channelId);
   }

   /** Whether the channel is a top-level tab of the channel list. */
   public final boolean isVideoTabChannel(long channelId) {
      return this.getChannelById(channelId) != null;
   }

   /** Whether the channel is marked "special" ("1") in its extra values. */
   public final boolean isSpecialChannel(long channelId) {
      ChannelItem item = this.getChannelById(channelId);
      return item != null && item.extraMap != null && "1".equals(item.extraMap.get("special"));
   }

   /** Last refresh time of the channel in seconds, 0 when unknown. */
   public final long getLastUpdateTime(long channelId) {
      long time = this.getLastRefresh(channelId);
      return time > 0L ? time : 0L;
   }

   public final long getSubChannelRefreshTime(long parentId, long channelId) {
      return this.getChannelOrder(parentId, channelId);
   }
}
