/*
 * Card with an author row (round avatar and name) above a title of at most two lines, coloured
 * from the current theme.
 */
package com.uc.videoflow.business.humorgif.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class GifCardView extends LinearLayout {
    private CircleImageView avatar; // 作者头像
    private TextView authorView; // 作者昵称
    private TextView titleView; // 作品标题
    private LinearLayout row; // 头像和作者昵称的行
    /**
     * Chosen once in the constructor; applyTheme uses it to pick white or black title text.
     */
    private boolean whiteText; // 标题是否使用白色文字

    public GifCardView(Context context, boolean whiteText) {
        super(context);
        this.whiteText = whiteText;

        setOrientation(LinearLayout.VERTICAL);

        // 头像和作者昵称的行
        row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);

        // 作者头像控件
        avatar = new CircleImageView(getContext());
        // The avatar is a square of the dimen_14 size, centred vertically beside the name.
        LayoutParams lp = new LayoutParams((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5);
        row.addView(avatar, lp);

        // 作者昵称控件
        authorView = new TextView(getContext());
        // Sizes from getDimensionSize are passed as raw pixels, so no further scaling is applied.
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        row.addView(authorView);

        // 标题控件
        titleView = new TextView(getContext());
        titleView.setMaxLines(2);
        // No extra spacing, with lines at 1.2 times the normal height.
        titleView.setLineSpacing(0, (float) 1.2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_18));
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_VERTICAL;
        lp1.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5);
        addView(titleView, lp1);

        // 设置各控件的主题色
        applyTheme();
    }

    /**
     * Sets text only; the avatar image goes through setAvatar.
     */
    public final void bindText(String title, String author) {
        titleView.setText(title);
        authorView.setText(author);
    }

    /**
     * Also resets the avatar to a plain gray drawable, so calling this after setAvatar replaces a
     * loaded avatar with the placeholder.
     */
    public final void applyTheme() {
        avatar.setImageDrawable(new ColorDrawable(ThemeManager.getInstance().theme.getColor("default_background_gray"))); // 头像
        avatar.applyTheme();
        authorView.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow")); // 作者昵称
        if (whiteText) {
            titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_white")); // 白色标题
        } else {
            titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black")); // 黑色标题
        }
    }

    /**
     * Replaces the gray placeholder set by applyTheme.
     */
    public final void setAvatar(Drawable drawable) {
        avatar.setImageDrawable(drawable);
    }
}
