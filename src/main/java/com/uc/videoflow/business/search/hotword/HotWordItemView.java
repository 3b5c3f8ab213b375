/*
 * Draws one hot-word chip: a round bordered avatar beside a name, on a rounded background filled
 * with the theme's default_yellow color. The whole chip is clickable. Through HotWordClickListener
 * it reports its bound hotWord and position to the listener given at construction, and a tap
 * counts only after hotWord is set.
 */
package com.uc.videoflow.business.search.hotword;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.adapter.ImageLoader;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class HotWordItemView extends LinearLayout {
    public CircleImageView avatarView;
    /**
     * Null until a word is bound; taps are ignored while it is null.
     */
    public HotWord hotWord;
    EventListener listener;
    public TextView nameView;
    /**
     * Sent with the click so the listener can tell which chip was tapped.
     */
    public int position;
    public ImageLoader statHelper;

    public HotWordItemView(Context context, EventListener eventListener) {
        super(context);
        this.listener = eventListener;
        // 0 is LinearLayout.HORIZONTAL: the avatar comes first, then the name.
        setOrientation(0);
        this.avatarView = new CircleImageView(getContext());
        // The avatar has a square box; the 16 below is Gravity.CENTER_VERTICAL.
        LayoutParams layoutParams = new LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_21), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_21));
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
        layoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
        layoutParams.gravity = 16;
        addView(this.avatarView, layoutParams);
        this.nameView = new TextView(getContext());
        this.nameView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        // With default LinearLayout params, the name is sized to its text.
        addView(this.nameView);
        // The listener is set on the chip itself, so a tap on the avatar or on the name counts.
        setOnClickListener(new HotWordClickListener(this));
        this.nameView.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        // 1dp converted to pixels.
        this.avatarView.setBorderWidth(ThemeUtil.dipToPixel(1.0f));
        CircleImageView avatar = this.avatarView;
        int color = ThemeManager.getInstance().resources.getColor("default_white");
        // only repaint the border when its color actually changes
        if (color != avatar.borderColor) {
            avatar.borderColor = color;
            avatar.borderPaint.setColor(avatar.borderColor);
            avatar.invalidate();
        }
        setBackgroundDrawable(DrawableUtils.createRoundFillDrawable((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_28), ThemeManager.getInstance().resources.getColor("default_yellow")));
        this.statHelper = new ImageLoader();
    }
}
