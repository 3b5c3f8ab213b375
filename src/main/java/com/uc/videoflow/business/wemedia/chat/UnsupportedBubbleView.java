/*
 * A chat bubble for messages that cannot be shown: whatever the message holds, the bubble shows a
 * fixed compatibility hint with an icon at its left. The constructor adds the icon to the parent's
 * bubble container and sets the hint and padding, then runs applyTheme, which sets the same
 * padding again after the parent's theming. onEvent calls applyTheme on theme changes, and
 * bindData puts the hint back after each bind by the parent.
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

public final class UnsupportedBubbleView extends ChatBubbleView {
    /**
     * Created after the parent constructor returns, so it can use the view's context.
     */
    private ImageView unsupportedIcon = new ImageView(getContext());

    public UnsupportedBubbleView(Context context, EventListener eventListener, ChatMessage chatMessage) {
        super(context, eventListener, chatMessage);
        unsupportedIcon.setImageDrawable(ThemeUtil.getDrawable("icon_message_unsupport_right.svg"));
        FrameLayout.LayoutParams unsupportIconParam = new FrameLayout.LayoutParams(-2, -2);
        unsupportIconParam.gravity = 19;
        unsupportIconParam.leftMargin = (int) DisplayUtil.dipToPixel(getContext(), 7.0f);
        contentText.setText(ThemeUtil.getStringById(R.string.wemedia_compatible_hint));
        contentText.setPadding(
                (int) DisplayUtil.dipToPixel(getContext(), 29.0f),
                 (int) DisplayUtil.dipToPixel(getContext(), 8.0f),
                 (int) DisplayUtil.dipToPixel(getContext(), 17.0f),
                 (int) DisplayUtil.dipToPixel(getContext(), 8.0f));
        bubbleContainer.addView(unsupportedIcon, unsupportIconParam);
        applyTheme();
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        // The same four values as in the constructor; change both places together.
        contentText.setPadding(
                (int) DisplayUtil.dipToPixel(getContext(), 29.0f),
                (int) DisplayUtil.dipToPixel(getContext(), 8.0f),
                (int) DisplayUtil.dipToPixel(getContext(), 17.0f),
                (int) DisplayUtil.dipToPixel(getContext(), 8.0f));
    }

    @Override
    public final void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.EVENT_THEME_CHANGED) {
            applyTheme();
        }
    }

    @Override
    public final void bindData(ChatMessage chatMessage, boolean isSelf, String imageUrl, String imageDefault) {
        super.bindData(chatMessage, isSelf, imageUrl, imageDefault);
        updateStatus(chatMessage);
        // Set after super.bindData so the hint replaces any text the parent bound.
        contentText.setText(ThemeUtil.getStringById(R.string.wemedia_compatible_hint));
    }
}
