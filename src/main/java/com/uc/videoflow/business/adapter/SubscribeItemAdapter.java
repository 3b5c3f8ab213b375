/*
 * Binds a subscribed author's ArticleCounter onto a SubscribeItemView: name, last update time,
 * unread badge and avatar. It builds a new RelativeTimeFormatter on every bind, so the day
 * boundaries match the moment of binding.
 */
package com.uc.videoflow.business.adapter;

import android.content.Context;
import android.view.View;

import com.uc.base.util.list.adapter.ViewBinder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.R;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.subscribe.ui.SubscribeItemView;
import com.uc.videoflow.business.subscribe.ui.WemediaItem;

final class SubscribeItemAdapter extends ViewBinder {
    final Context context;

    SubscribeItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final void bindView(Object data, View view) {
        // 0 is View.VISIBLE. It switches to 4, View.INVISIBLE, when nothing is unread, which keeps
        // the row's layout unchanged.
        int visibility = 0;
        WemediaItem bindingData = (WemediaItem) data;
        SubscribeItemView subscribeItemView = (SubscribeItemView) view;
        ArticleCounter item = bindingData.item;
        subscribeItemView.nameView.setText(item.name);
        // With no subtitle, the name is centred vertically (gravity 16) with no top margin.
        // Otherwise it is pinned to the top (gravity 48) below a margin taken from resources.
        if (StringUtils.isEmpty(item.subtitle)) {
            subscribeItemView.nameLayoutParams.topMargin = 0;
            subscribeItemView.nameLayoutParams.gravity = 16;
        } else {
            subscribeItemView.nameLayoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_subscribe_item_top_margin);
            subscribeItemView.nameLayoutParams.gravity = 48;
        }
        subscribeItemView.timeView.setText(new RelativeTimeFormatter().formatTime(item.updateTime) + " " + ThemeUtil.getStringById(R.string.wemedia_time_update));
        subscribeItemView.titleView.setText(ThemeUtil.getStringById(R.string.wemedia_has_unread_messages));
        subscribeItemView.redTipsView.setText(item.getUnreadCountText());
        if ("0".equals(item.getUnreadCountText())) {
            visibility = 4;
        }
        subscribeItemView.titleView.setVisibility(visibility);
        subscribeItemView.redTipsView.setVisibility(visibility);
        // The badge shape follows the text length: "7" shows a dot badge and "12" a wide one.
        if (item.getUnreadCountText().length() > 1) {
            subscribeItemView.showWideRedTips();
        } else {
            subscribeItemView.showDotRedTips();
        }
        // Avatars load through CardAdapterFactory's shared loader, sized to the avatar diameter.
        CardAdapterFactory.display(item.avatarUrl, subscribeItemView.avatarView, (int) ThemeUtil.getDimensionSize(R.dimen.wemedia_subscribe_avatar_diameter));
    }

    @Override
    public final View createView() {
        return new SubscribeItemView(this.context);
    }

    @Override
    public final Class getDataClass() {
        return WemediaItem.class;
    }
}
