package com.uc.videoflow.business.picview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;

/**
 * Title bar of the picture windows: back button at the left, a title in the middle and an action
 * button at the right. Mode 1 shows back and title, 2 adds the action button, 3 shows the back and
 * action buttons without the title (the window adds its own page indicator). Back goes to the listener's onBackClick,
 * the action button to onToolbarItemClick with id 1.
 */
public final class PicViewTitleBar extends FrameLayout implements View.OnClickListener {
    public static final int ACTION_ID = 1;

    private final PicViewToolbar.ToolbarListener listener;
    public final ImageView backButton;
    public final TextView titleView;
    public final ImageView actionButton;
    private int displayMode;

    public PicViewTitleBar(Context context, PicViewToolbar.ToolbarListener listener) {
        super(context);
        this.listener = listener;
        int padding = ThemeUtil.dipToPixel(12.0f);
        backButton = new ImageView(context);
        backButton.setPadding(padding, 0, padding, 0);
        backButton.setOnClickListener(this);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = ThemeUtil.dipToPixel(56.0f);
        addView(titleView, titleParams);
        actionButton = new ImageView(context);
        actionButton.setId(ACTION_ID);
        actionButton.setPadding(padding, 0, padding, 0);
        actionButton.setOnClickListener(this);
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        setMode(1);
        onThemeChange();
    }

    public final void setMode(int mode) {
        titleView.setVisibility(mode == 3 ? GONE : VISIBLE);
        actionButton.setVisibility(mode == 2 || mode == 3 ? VISIBLE : GONE);
    }

    /**
     * 1 shows the title as a description (smaller, left aligned), other values as a plain title.
     */
    public final void setDisplayMode(int mode) {
        displayMode = mode;
        titleView.setGravity(mode == 1 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mode == 1 ? 14.0f : 16.0f);
    }

    /** Shows or hides the action button on the right (View.VISIBLE, INVISIBLE or GONE). */
    public final void setActionVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void onThemeChange() {
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
        backButton.setImageDrawable(ThemeUtil.getDrawable("title_back.png"));
        actionButton.setImageDrawable(ThemeUtil.getDrawable("video_tool_more.png"));
    }

    @Override
    public final void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == backButton) {
            listener.onBackClick(view);
        } else {
            listener.onToolbarItemClick(view.getId());
        }
    }
}
