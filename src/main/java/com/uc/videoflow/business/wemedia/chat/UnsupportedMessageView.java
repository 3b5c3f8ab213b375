/*
 * Row used for VIEW_TYPE_FAILED that shows a fixed compatibility hint string instead of the
 * message text, with an icon at the left of the bubble. The text's left padding is widened to 34dp
 * so the text clears the icon. Both the constructor and applyTheme set this padding, because the
 * parent's applyTheme resets it to 17dp on every theme change.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.wemedia.model.ChatMessage;

public final class UnsupportedMessageView extends TextMessageView {

    /**
     * Initialised only after the super constructor returns, so the applyTheme call from
     * BaseMessageView's constructor runs while this field is still null; applyTheme here does not
     * use it.
     */
    private ImageView unsupportedIcon = new ImageView(getContext());

    public UnsupportedMessageView(Context context, EventListener eventListener, ChatMessage chatMessage) {
        super(context, eventListener, chatMessage);
        unsupportedIcon.setImageDrawable(ThemeUtil.getDrawable("icon_message_unsupport_left.svg"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 19 is CENTER_VERTICAL with LEFT, which puts the icon at the left middle of the
        // bubble frame, 12dp in.
        layoutParams.gravity = 19;
        layoutParams.leftMargin = (int) DisplayUtil.dpToPx(getContext(), 12.0f);
        contentText.setText(ThemeUtil.getStringById(R.string.wemedia_compatible_hint));
        contentText.setPadding((int) DisplayUtil.dpToPx(getContext(), 34.0f), (int) DisplayUtil.dpToPx(getContext(), 8.0f), (int) DisplayUtil.dpToPx(getContext(), 12.0f), (int) DisplayUtil.dpToPx(getContext(), 8.0f));
        // Added after contentText, so within the FrameLayout the icon is drawn above the text's
        // background.
        bubbleContainer.addView(unsupportedIcon, layoutParams);
        applyTheme();
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        contentText.setPadding((int) DisplayUtil.dpToPx(getContext(), 34.0f), (int) DisplayUtil.dpToPx(getContext(), 8.0f), (int) DisplayUtil.dpToPx(getContext(), 12.0f), (int) DisplayUtil.dpToPx(getContext(), 8.0f));
    }

    @Override
    public final void onEvent(DispatchEvent dispatchEvent) {
        if (dispatchEvent.id == FrameworkConstants.EVENT_THEME_CHANGED) {
            applyTheme();
        }
    }

    @Override
    public final void bindData(ChatMessage chatMessage, boolean showTime, String selfAvatarUrl, String peerAvatarUrl) {
        super.bindData(chatMessage, showTime, selfAvatarUrl, peerAvatarUrl);
        // Runs after the parent's bind has set the message content, so the hint replaces it on
        // every reuse.
        contentText.setText(ThemeUtil.getStringById(R.string.wemedia_compatible_hint));
    }
}
