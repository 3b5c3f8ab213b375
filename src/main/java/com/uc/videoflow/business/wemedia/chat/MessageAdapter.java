/*
 * Turns messages from an ItemSource into chat rows for a ListView. getCount and getItem read the
 * source, getItemViewType picks one of four row classes from the message type and isSelf, and
 * getView creates or recycles a BaseMessageView, binds it, and loads its avatar. The time row is
 * shown for the first message and otherwise only after a gap from the previous message. The avatar
 * URLs are read from the public fields each time a row is drawn.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.data.ItemSource;
import com.uc.videoflow.business.wemedia.model.ChatMessage;
import com.uc.videoflow.business.adapter.ImageLoader;

public final class MessageAdapter extends BaseAdapter {
    public String peerAvatarUrl;
    public String selfAvatarUrl;
    private ImageLoader avatarLoader;
    private EventListener eventDispatcher;
    private final ItemSource messageSource;

    public MessageAdapter(ItemSource itemSource, EventListener eventListener) {
        eventDispatcher = eventListener;
        messageSource = itemSource;
    }

    @Override
    public final int getCount() {
        // A null source counts as an empty list.
        return messageSource != null ? messageSource.getCode() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return messageSource == null ? null : (ChatMessage) messageSource.invoke(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type "0" gives VIEW_TYPE_TEXT when isSelf is true and VIEW_TYPE_SENDING when it is
        // false. Any other type gives VIEW_TYPE_FAILED for isSelf and VIEW_TYPE_UNSUPPORTED
        // otherwise. ListView needs the result to fall between 0 and getViewTypeCount() - 1.
        ChatMessage chatMessage = (ChatMessage) getItem(position);
        if (StringUtils.equals(chatMessage.type, "0")) {
            return chatMessage.isSelf() ? MessageViewType.VIEW_TYPE_TEXT : MessageViewType.VIEW_TYPE_SENDING;
        }
        return chatMessage.isSelf() ? MessageViewType.VIEW_TYPE_FAILED : MessageViewType.VIEW_TYPE_UNSUPPORTED;
    }

    @Override
    public final int getViewTypeCount() {
        return MessageViewType.count();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage chatMessage = (ChatMessage) messageSource.invoke(position);
        int itemViewType = getItemViewType(position);
        BaseMessageView baseMessageView;
        // ListView passes back only views of the same view type, so a convertView already has the
        // right class and is cast and rebound instead of rebuilt.
        if (convertView == null) {
            EventListener eventListener = eventDispatcher;
            // Rows are built with the context held by ContextHolder, not the parent's context.
            Context context = ContextHolder.mContext;
            baseMessageView = null;
            if (itemViewType == MessageViewType.VIEW_TYPE_TEXT) {
                baseMessageView = new TextMessageView(context, eventListener, chatMessage);
            } else if (itemViewType == MessageViewType.VIEW_TYPE_SENDING) {
                baseMessageView = new ChatBubbleView(context, eventListener, chatMessage);
            } else if (itemViewType == MessageViewType.VIEW_TYPE_UNSUPPORTED) {
                baseMessageView = new UnsupportedBubbleView(context, eventListener, chatMessage);
            } else if (itemViewType == MessageViewType.VIEW_TYPE_FAILED) {
                baseMessageView = new UnsupportedMessageView(context, eventListener, chatMessage);
            }
        } else {
            baseMessageView = (BaseMessageView) convertView;
        }
        // The time is shown for the first message and after a gap of at least 15 minutes
        baseMessageView.bindData(chatMessage, position <= 0 || Math.abs(chatMessage.timestamp - ((ChatMessage) messageSource.invoke(position - 1)).timestamp) >= 900000, selfAvatarUrl, peerAvatarUrl);
        // isSelf messages use selfAvatarUrl and all others use peerAvatarUrl.
        String avatarUrl = chatMessage.isSelf() ? selfAvatarUrl : peerAvatarUrl;
        // A single ImageLoader is created on the first getView and reused for all later rows.
        if (avatarLoader == null) {
            avatarLoader = new ImageLoader();
        }
        // 40dp matches the avatar size that TextMessageView gives the avatar view.
        avatarLoader.display(avatarUrl, baseMessageView.getAvatar(), ThemeUtil.dipToPixel(40.0f));
        return baseMessageView;
    }
}
