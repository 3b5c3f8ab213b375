/*
 * Shows a comment icon centred in a relative layout. Once a count other than zero is set, it
 * switches to a second icon variant and adds the count beside it in a themed yellow. Each call to
 * setCommentCount rebuilds the children from scratch.
 */
package com.uc.videoflow.channel.widget.videocard;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.base.PressAlphaDrawable;

public final class CommentIconView extends RelativeLayout {
    private String iconName;
    private String iconWithCountName;
    protected ImageView icon;
    private TextView countText;
    private int iconAlpha;
    /**
     * Set to 1 when only the icon is shown and 2 when the count is shown as well.
     */
    private int contentType;
    private String commentCount;

    public CommentIconView(Context context) {
        super(context);
        iconName = "infoflow_toolbar_comment.png";
        iconWithCountName = "infoflow_toolbar_comment_1.png";
        icon = new ImageView(getContext());
        icon.setId(1001);
        countText = new TextView(getContext());
        iconAlpha = 0xff;
        refreshViews();
    }

    private void refreshViews() {
        // Children are removed first so that repeated refreshes do not stack duplicate views.
        removeAllViewsInLayout();
        if (icon != null) {
            icon.setImageDrawable(ThemeUtil.applyColorFilter(new PressAlphaDrawable(getResources(), ThemeUtil.getDrawable(iconName), iconAlpha)));
            contentType = 1;
            android.widget.RelativeLayout.LayoutParams iconParams = new android.widget.RelativeLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_toolbar_item_icon_width), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_toolbar_item_icon_height));
            // Rule 13 is CENTER_IN_PARENT.
            iconParams.addRule(13);
            addView(icon, iconParams);
        }
        // The count is shown only when it is non-empty and not "0". It must parse as an int,
        // because Integer.valueOf throws otherwise.
        if (!StringUtils.isEmpty(commentCount) && !"0".equals(commentCount) && countText != null) {
            countText.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_toolbar_item_comment_num_s));
            countText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
            // Counts under 10 get a leading space. Counts of 10000 or more are shown in whole
            // thousands, so "12345" becomes "12K". Anything in between is shown as given.
            if (Integer.valueOf(commentCount).intValue() < 10) {
                commentCount = " " + commentCount;
            } else
            if (Integer.valueOf(commentCount).intValue() >= 10000) {
                commentCount = (new StringBuilder()).append(Integer.valueOf(commentCount).intValue() / 1000).append("K").toString();
            }
            countText.setText(commentCount);
            countText.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_yellow"));
            countText.setAlpha(1.0F);
            icon.setImageDrawable(ThemeUtil.applyColorFilter(new PressAlphaDrawable(getResources(), ThemeUtil.getDrawable(iconWithCountName), iconAlpha)));
            contentType = 2;
            android.widget.RelativeLayout.LayoutParams countParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            countParams.leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_video_comment_num_left_margin);
            addView(countText, countParams);
        }
    }

    public final void setCommentCount(String count) {
        // Null or empty counts are ignored, so this cannot take the view back to the icon-only
        // state.
        if (!StringUtils.isEmpty(count)) {
            commentCount = count;
            refreshViews();
        }
    }
}
