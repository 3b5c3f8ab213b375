/*
 * Handles the server answer to the video-tab request sent by loadVideoTab. On success it parses
 * the JSON "data" object into a ChannelResponse, using an empty one for a null body. It stores
 * today's date under the key that loadIfStale compares, saves the parsed channels through
 * dispatchList with the listener, and sets the owner's loaded flag. onError does nothing, so the
 * date and the flag stay as they were and later loadIfStale or loadIfNeeded calls request again.
 */
package com.uc.a.a.a.channel;

import com.uc.feed.sdk.core.common.store.SignerProvider;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.infoflow.sdk.core.model.channel.ChannelResponse;
import com.uc.feed.sdk.core.network.error.RequestError;
import com.uc.sdk.core.common.net.support.RequestOptions;
import com.uc.feed.sdk.core.network.response.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

final class ResponseCallback implements RequestOptions {

   final ChannelListListener callback;
   final ChannelManager owner;


   ResponseCallback(ChannelManager owner, ChannelListListener callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void onSuccess(Response response) {
      JSONObject json = ((JSONObject)response.data);
      ChannelResponse channelResponse;
      if(json == null) {
         channelResponse = new ChannelResponse();
      } else {
         channelResponse = ChannelResponse.parse(json.optJSONObject("data"));
      }

      // The date is stored before the null check, so a request whose parse gives null still counts
      // as done today, but it leaves loaded false.
      String today = ChannelPresenter.dateFormat().format(new Date());
      SignerProvider.getInstance().getPreferences().setStringValue("9C3326FF7BC219BE5EAC14BEC04963B0", today);
      if(channelResponse != null) {
         ArrayList ids = new ArrayList();
         if(channelResponse.channels != null && channelResponse.channels.size() > 0) {
            Iterator iterator = channelResponse.channels.iterator();

            while(iterator.hasNext()) {
               ChannelItem item = (ChannelItem)iterator.next();
               ids.add(Long.valueOf(item.id));
            }
         }

         ChannelManager manager = this.owner;
         ChannelListListener listener = this.callback;
         // The listener is reached only after the save message comes back, through SaveCallback
         // and applyChannels.
         manager.dispatchList(channelResponse.channels, listener);
         if(SignerProvider.getInstance().getPreferences().contains("7710A756831F452EBE7130D3D41C8F1C")) {
            SignerProvider.getInstance().getPreferences().remove("7710A756831F452EBE7130D3D41C8F1C");
         }

         // Once this is true, loadIfNeeded sends no further requests in this process.
         this.owner.loaded = true;
      }
   }

   @Override
   public final void onError(RequestError error) {
   }
}
