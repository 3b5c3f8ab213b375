/*
 * Builds the shared skeleton of one chat row: a vertical layout with a centred time label on top,
 * plus an avatar, a bubble frame and a content text that subclasses place into contentLayout and
 * attach. The constructor creates these views and then calls applyTheme, so a subclass override of
 * applyTheme runs before the subclass constructor body has run. The adapter calls bindData on
 * every new or recycled row to refresh the time, text and self flag and to collapse or restore the
 * time row.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.wemedia.model.ChatMessage;
import com.uc.videoflow.business.adapter.RelativeTimeFormatter;

public abstract class BaseMessageView extends LinearLayout {

    /**
     * Kept as a field because bindData changes its height and bottomMargin in place to hide or
     * show the time row.
     */
    protected LinearLayout.LayoutParams timeParams;
    protected TextView timeView;
    protected FrameLayout bubbleContainer;
    protected CircleImageView avatarView;
    protected TextView contentText;
    protected RelativeLayout contentLayout;
    protected EventListener eventDispatcher;
    /**
     * Taken from chatMessage.isSelf() at construction and taken again at each bindData, so a
     * recycled row follows the message it now shows.
     */
    protected boolean isSelf;

    public BaseMessageView(Context context, EventListener eventListener, ChatMessage chatMessage) {
        super(context);
        eventDispatcher = eventListener;
        setOrientation(VERTICAL);
        timeView = new TextView(getContext());
        timeView.setText(new RelativeTimeFormatter().formatTime(chatMessage.timestamp));
        // Fixed ids are 1 for the avatar, 2 for the time and 3 for the content; TextMessageView
        // places the bubble relative to id 1.
        timeView.setId(2);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is given in pixels already converted
        // from 12dp.
        timeView.setTextSize(0, (int) DisplayUtil.dpToPx(getContext(), 12.0f));
        timeView.setClickable(false);
        timeView.setEnabled(false);
        timeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) DisplayUtil.dpToPx(getContext(), 15.0f));
        // Gravity 17 is Gravity.CENTER, which centres the label horizontally inside the vertical
        // layout.
        timeParams.gravity = 17;
        timeParams.bottomMargin = (int) DisplayUtil.dpToPx(getContext(), 12.0f);
        addView(timeView, timeParams);
        contentLayout = new RelativeLayout(getContext());
        avatarView = new CircleImageView(getContext());
        avatarView.setImageDrawable(ThemeUtil.getDrawable("chat_default_head.png"));
        avatarView.setId(1);
        bubbleContainer = new FrameLayout(getContext());
        contentText = new TextView(getContext());
        contentText.setId(3);
        contentText.setTextSize(0, (int) DisplayUtil.dpToPx(getContext(), 15.0f));
        contentText.setGravity(16);
        isSelf = chatMessage.isSelf();
        applyTheme();
    }

    public final CircleImageView getAvatar() {
        return avatarView;
    }

    /**
     * Runs for both new and recycled rows, so every value it changes is set in both branches; the
     * time text is recomputed because a recycled view still holds the previous message's time.
     */
    public void bindData(ChatMessage chatMessage, boolean showTime, String selfAvatarUrl, String peerAvatarUrl) {
        timeView.setText(new RelativeTimeFormatter().formatTime(chatMessage.timestamp));
        contentText.setText(chatMessage.getValue(ChatMessage.Field.CONTENT));
        isSelf = chatMessage.isSelf();
        // Hidden time uses INVISIBLE (4) with height 0, a bottom margin of 8 raw pixels and no top
        // padding, so close messages sit together; shown time restores VISIBLE (0), the 15dp
        // height, the 12dp margin and the 12dp top padding.
        if (!showTime) {
            timeView.setVisibility(4);
            timeParams.height = 0;
            timeParams.bottomMargin = 8;
            setPadding(0, 0, 0, (int) DisplayUtil.dpToPx(getContext(), 12.0f));
        } else {
            timeParams.height = (int) DisplayUtil.dpToPx(getContext(), 15.0f);
            timeParams.bottomMargin = (int) DisplayUtil.dpToPx(getContext(), 12.0f);
            timeView.setVisibility(0);
            setPadding(0, (int) DisplayUtil.dpToPx(getContext(), 12.0f), 0, (int) DisplayUtil.dpToPx(getContext(), 12.0f));
        }
    }

    protected void applyTheme() {
        timeView.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
    }
}
