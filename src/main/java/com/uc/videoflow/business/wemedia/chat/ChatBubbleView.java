/*
 * Builds the chat row for one message inside contentLayout, which comes from BaseMessageView: an
 * avatar, a text bubble to its left, and a small status slot to the bubble's left. The status slot
 * shows a spinning icon, a tappable failure icon or nothing, depending on the message's status
 * code. updateStatus chooses among these on construction and on every bindData. The constructor
 * registers for theme changes, and each one reruns applyTheme, which resets the bubble background,
 * padding, text colour, width cap and sending-icon drawable.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.device.ScreenInfo;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.wemedia.model.ChatMessage;

public class ChatBubbleView extends BaseMessageView implements UiListener {
    private RelativeLayout statusContainer;
    private ImageView sendingIcon;
    private ImageView failedIcon;
    /**
     * Endless one-second rotation about the icon's own centre (pivot type 1 is relative to self,
     * at 0.5 of width and height), decelerated and held at its last frame; it is started on the
     * sending icon while status is 1.
     */
    private AnimationSet spinAnimation;

    public ChatBubbleView(Context context, EventListener listener, ChatMessage chatMessage) {
        super(context, listener, chatMessage);
        // Created first because updateStatus, called at the end of the constructor, fills and
        // empties this container.
        statusContainer = new RelativeLayout(getContext());
        statusContainer.setId(4);
        failedIcon = new ImageView(getContext());
        failedIcon.setImageDrawable(ThemeUtil.getDrawable("icon_false.png"));
        RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is CENTER_IN_PARENT, so the failure icon sits centred in the 24dp status slot.
        statusParam.addRule(13);
        failedIcon.setLayoutParams(statusParam);
        spinAnimation = new AnimationSet(true);
        spinAnimation.setInterpolator(new DecelerateInterpolator());
        spinAnimation.setFillAfter(true);
        spinAnimation.setFillEnabled(true);
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(-1);
        animation.setFillAfter(true);
        spinAnimation.addAnimation(animation);
        isSelf = chatMessage.isSelf();
        int avatarSize = (int) DisplayUtil.dipToPixel(getContext(), 40.0f);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        // Rule 11 is ALIGN_PARENT_RIGHT, so the 40dp avatar is pinned to the right edge with an
        // 8dp gap.
        layoutParam.addRule(11);
        layoutParam.rightMargin = (int) DisplayUtil.dipToPixel(getContext(), 8.0f);
        contentLayout.addView(avatarView, layoutParam);
        bubbleContainer.addView(contentText, -2, -2);
        layoutParam = new RelativeLayout.LayoutParams(-2, -2);
        // The bubble sits left of the view with id 1, and bubbleContainer gets id 5 so the status
        // slot can in turn anchor to it.
        layoutParam.addRule(RelativeLayout.LEFT_OF, 1);
        layoutParam.rightMargin = (int) DisplayUtil.dipToPixel(getContext(), 5.0f);
        bubbleContainer.setId(5);
        contentLayout.addView(bubbleContainer, layoutParam);
        RelativeLayout.LayoutParams statusContainerParam = new RelativeLayout.LayoutParams(
                (int) DisplayUtil.dipToPixel(getContext(), 24.0f),
                (int) DisplayUtil.dipToPixel(getContext(), 24.0f));
        // Rule 15 centres the slot vertically, and LEFT_OF 5 puts it beside the bubble, so the row
        // reads status, bubble, avatar from left to right.
        statusContainerParam.addRule(15);
        statusContainerParam.addRule(RelativeLayout.LEFT_OF, 5);
        statusContainerParam.rightMargin = (int) DisplayUtil.dipToPixel(getContext(), 12.0f);
        contentLayout.addView(statusContainer, statusContainerParam);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(-2, -2);
        contentParam.leftMargin = (int) DisplayUtil.dipToPixel(getContext(), 17.0f);
        addView(contentLayout, contentParam);
        // The initial status icon is set before theming; applyTheme then reloads the sending-icon
        // drawable.
        updateStatus(chatMessage);
        // The view stays registered for theme events, and onEvent checks the event id again before
        // acting.
        EventDispatcher.getInstance().register(this, FrameworkConstants.EVENT_THEME_CHANGED);
        applyTheme();
    }

    /**
     * Clears whatever status was shown, then picks one by code: 0 shows nothing, 1 the spinning
     * icon, 2 the failure icon, and any other value nothing. Example: a message going from 1 to 0
     * has its spin stopped, the slot emptied and the cached sending icon dropped.
     */
    public final void updateStatus(ChatMessage chatMessage) {
        // Stops any spin left over from an earlier status before the slot is emptied.
        if (sendingIcon != null) {
            sendingIcon.clearAnimation();
        }
        statusContainer.removeAllViews();
        switch (chatMessage.status) {
            case 0:
                sendingIcon = null;
                return;
            case 1:
                getSendingIcon().startAnimation(spinAnimation);
                statusContainer.addView(getSendingIcon());
                return;
            case 2:
                statusContainer.addView(failedIcon);
                // A new listener is set each time so the click carries the message now shown,
                // since bindData can rebind this view to another message.
                failedIcon.setOnClickListener(new ResendClickListener(this, chatMessage));
                return;
            default:
                return;
        }
    }

    /**
     * Builds the 18dp centred sending icon lazily and caches it; once status 0 clears the cache,
     * the next call builds a new icon.
     */
    private ImageView getSendingIcon() {
        if (sendingIcon == null) {
            sendingIcon = new ImageView(getContext());
            sendingIcon.setImageDrawable(ThemeUtil.getDrawable("chat_sending_status_icon.png"));
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    (int) DisplayUtil.dipToPixel(getContext(), 18.0f),
                    (int) DisplayUtil.dipToPixel(getContext(), 18.0f));
            param.addRule(13);
            sendingIcon.setLayoutParams(param);
        }
        return sendingIcon;
    }

    @Override
    public void bindData(ChatMessage chatMessage, boolean isSelf, String imageUrl, String imageDefault) {
        super.bindData(chatMessage, isSelf, imageUrl, imageDefault);
        updateStatus(chatMessage);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        contentText.setBackgroundDrawable(ThemeUtil.getDrawable("chat_bubble_to.9.png"));
        contentText.setPadding(
                (int) DisplayUtil.dipToPixel(getContext(), 12.0f),
                (int) DisplayUtil.dipToPixel(getContext(), 8.0f),
                (int) DisplayUtil.dipToPixel(getContext(), 17.0f),
                (int) DisplayUtil.dipToPixel(getContext(), 8.0f));
        contentText.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
        // Caps the bubble at the screen width minus 100dp; for example, a 1080px screen at density
        // 3 leaves 780px.
        contentText.setMaxWidth(ScreenInfo.screenWidth - (int) DisplayUtil.dipToPixel(getContext(), 100.0f));
        // getSendingIcon creates the icon when none is cached, so after a theme change the icon
        // exists even if no message is sending.
        getSendingIcon().setImageDrawable(ThemeUtil.getDrawable("chat_sending_status_icon.png"));
    }

    @Override
    public void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.EVENT_THEME_CHANGED) {
            applyTheme();
        }
    }
}
