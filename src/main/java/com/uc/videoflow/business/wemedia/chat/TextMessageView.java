/*
 * Lays out a text row with a 40dp avatar pinned to the left of contentLayout, the content bubble
 * to its right, and a 47dp right margin so the row does not span the full width. It registers for
 * theme changes and, on each one, reapplies the translucent bubble background, the padding and the
 * text colour on top of the base time colour.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.wemedia.model.ChatMessage;

public class TextMessageView extends BaseMessageView implements UiListener {
    public TextMessageView(Context context, EventListener eventListener, ChatMessage chatMessage) {
        super(context, eventListener, chatMessage);
        isSelf = chatMessage.isSelf();
        int avatarSize = (int) DisplayUtil.dpToPx(getContext(), 40.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        // Rule 9 is ALIGN_PARENT_LEFT.
        layoutParams.addRule(9);
        layoutParams.leftMargin = (int) DisplayUtil.dpToPx(getContext(), 8.0f);
        contentLayout.addView(avatarView, layoutParams);
        bubbleContainer.addView(contentText, -2, -2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 1 is RIGHT_OF, anchored to id 1, the avatar id set in BaseMessageView; it resolves
        // only because the avatar sits in the same RelativeLayout.
        layoutParams2.addRule(1, 1);
        layoutParams2.leftMargin = (int) DisplayUtil.dpToPx(getContext(), 6.0f);
        contentLayout.addView(bubbleContainer, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.rightMargin = (int) DisplayUtil.dpToPx(getContext(), 47.0f);
        addView(contentLayout, layoutParams3);
        // onEvent is called only after this registration; applyTheme runs again here now that the
        // avatar and bubble are attached.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_THEME_CHANGED);
        applyTheme();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        Drawable drawable = ThemeUtil.getDrawable("chat_bubble_from.9.png");
        // Alpha 51 of 255 draws the bubble at about 20% opacity.
        drawable.setAlpha(51);
        contentText.setBackgroundDrawable(drawable);
        // Padding is set after the background because setting a nine-patch background can replace
        // the view's padding with the drawable's own.
        contentText.setPadding((int) DisplayUtil.dpToPx(getContext(), 17.0f), (int) DisplayUtil.dpToPx(getContext(), 8.0f), (int) DisplayUtil.dpToPx(getContext(), 12.0f), (int) DisplayUtil.dpToPx(getContext(), 8.0f));
        contentText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
    }

    @Override
    public void onEvent(DispatchEvent dispatchEvent) {
        if (dispatchEvent.id == FrameworkConstants.EVENT_THEME_CHANGED) {
            applyTheme();
        }
    }
}
