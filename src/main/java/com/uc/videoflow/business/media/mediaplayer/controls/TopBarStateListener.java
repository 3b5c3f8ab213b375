/*
 * Reacts to panel-state events for a PlayListHost by rebuilding the contents of its shared
 * container. Event 33 carries an EventRouter.PlayerPanelState. None hides the container, PlayList
 * shows a right-aligned related-items list scrolled to the current item, and PlayNextTips shows a
 * bottom text line naming the next related item. The list and tips views are created lazily and
 * kept on the host, so later events reuse them after removeAllViews has detached them.
 */
package com.uc.videoflow.business.media.mediaplayer.controls;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.media.mediaplayer.ui.router.EventRouter;
import com.uc.videoflow.business.media.mediaplayer.ui.router.ViewBinder;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedItem;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedManager;
import com.uc.videoflow.business.media.mediaplayer.playback.drama.RelatedView;

final class TopBarStateListener implements ViewBinder.BinderCallback {
   final PlayListHost topBar;

   TopBarStateListener(PlayListHost host) {
      this.topBar = host;
   }

   @Override
   public final void onEvent(int eventId, Object o) {
      // Every event delivered here must carry a PlayerPanelState, because the cast runs before the
      // event id is checked.
      EventRouter.PlayerPanelState state = (EventRouter.PlayerPanelState)o;
      if(eventId == 33) {
         switch (state) {
         case None:
            // 8 is View.GONE; the container's children stay attached while it is hidden.
            this.topBar.container.setVisibility(8);
            break;
         case PlayList: {
            PlayListHost host = this.topBar;
            host.container.setVisibility(0);
            host.container.removeAllViews();
            // Taps on the area around the list reach PlayListHostClickListener.
            host.container.setOnClickListener(new PlayListHostClickListener(host));
            if(host.playListView == null) {
               host.playListView = new RelatedView(host.mContext, host);
            }
            int topMargin = (int)ThemeUtil.getDimension(R.dimen.player_topbar_height);
            int width = (int)ThemeUtil.getDimension(R.dimen.video_player_download_popup_window_width);
            // The width comes from a dimension resource and the height is MATCH_PARENT. Gravity 5
            // (RIGHT) pins the list to the right edge, below the top-bar margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, -1, 5);
            params.topMargin = topMargin;
            host.container.addView(host.playListView, params);
            RelatedView playListView = host.playListView;
            // Refreshing the adapter first makes the list show the current RelatedManager data
            // before it is scrolled to currentIndex.
            playListView.adapter.notifyDataSetChanged();
            playListView.listView.setSelection(RelatedManager.getInstance().currentIndex);
            break;
         }
         case PlayNextTips: {
            PlayListHost host = this.topBar;
            // The tip targets the item after currentIndex, so with currentIndex 2 it shows the
            // title of item 3. A null item or an empty title leaves the container as it was.
            int index = RelatedManager.getInstance().currentIndex;
            if(index < RelatedManager.getInstance().getCount()) {
               RelatedManager manager = RelatedManager.getInstance();
               index++;
               RelatedItem item = manager.getItem(index);
               if(item != null && !StringUtils.isEmpty(item.title)) {
                  // The displayed text is a fixed prefix followed by the next item's title.
                  String tips = "\u5373\u5c06\u64ad\u653e\uff1a" + item.title;
                  host.container.setVisibility(0);
                  host.container.removeAllViews();
                  // This clears the clickable flag that setOnClickListener set in the PlayList
                  // state, so taps on the tip do not reach PlayListHostClickListener.
                  host.container.setClickable(false);
                  if(host.playNextTipsView == null) {
                     host.playNextTipsView = new TextView(host.mContext);
                  }
                  host.playNextTipsView.setText(tips);
                  host.playNextTipsView.setSingleLine();
                  host.playNextTipsView.setEllipsize(TextUtils.TruncateAt.END);
                  // Unit 0 is raw pixels, so the 16dp size converted by dpToPx is applied as is.
                  host.playNextTipsView.setTextSize(0, ThemeUtil.dpToPx(16.0F));
                  host.playNextTipsView.setTextColor(ThemeManager.getInstance().resources.getColor("default_white"));
                  host.playNextTipsView.setGravity(17);
                  host.playNextTipsView.setPadding(ThemeUtil.dpToPx(30.0F), 0,
                        ThemeUtil.dpToPx(30.0F), 0);
                  // The tip sits 5dp above the bottom bar's inner height. Gravity 80 (BOTTOM) with
                  // MATCH_PARENT width anchors it there across the full width.
                  int bottomMargin = (int)ThemeUtil.getDimension(R.dimen.player_bottom_bar_inner_height)
                        + ThemeUtil.dpToPx(5.0F);
                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                  params.gravity = 80;
                  params.bottomMargin = bottomMargin;
                  host.container.addView(host.playNextTipsView, params);
               }
            }
            break;
         }
         default:
            break;
         }
      }

   }
}
