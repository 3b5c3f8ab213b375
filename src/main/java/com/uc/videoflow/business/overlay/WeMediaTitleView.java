/*
 * Title bar content for a media home page: a clickable horizontal row holding a round avatar, a
 * single-line ellipsized title and a verified badge, offset to the right from the left edge.
 * createContentView builds the row and assigns the public view fields. The setters, loadAvatar and
 * applyTheme all use those fields, so it must have run before them. A tap on the row reports
 * action 90021 through TitleClickListener.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.business.adapter.ImageLoader;

/**
 * 自媒体主页标题栏，包括头像和标题
 */
public final class WeMediaTitleView extends ChatItemBase {

    public TextView titleView;
    public CircleImageView avatarView;
    /** Badge after the title for a verified account; GONE until shown. */
    public ImageView verifiedIcon;
    /**
     * Created on the first loadAvatar and reused for every later avatar.
     */
    private ImageLoader avatarLoader;

    public WeMediaTitleView(Context context) {
        super(context);
        applyTheme();
    }

    public void loadAvatar(String avatar) {
        if (avatarLoader == null) {
            avatarLoader = new ImageLoader();
        }
        // Loads the image at the same side length that createContentView uses to size avatarView.
        int avatarSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_avatar_image_top_length);
        avatarLoader.display(avatar, avatarView, avatarSize);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setVerifiedIconVisibility(int visibility) {
        verifiedIcon.setVisibility(visibility);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Only the title color and the avatar follow the theme. The badge drawable is set once, at
        // creation.
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        avatarView.applyTheme();
    }

    @Override
    protected View createContentView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Clickable so the listener attached below receives taps anywhere in the row.
        layout.setClickable(true);

        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int width = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width);
        int offsetV = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_action_item_padding);
        // The left offset sums the title bar item width, its padding and the title bar left
        // margin. With 40, 8 and 12 px, the row starts 60 px from the left.
        int offsetH = width + offsetV + (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
        lParams.leftMargin = offsetH;
        lParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        addView(layout, lParams);

        layout.setOnClickListener(new TitleClickListener(this));
        avatarView = new CircleImageView(getContext());
        // This default head stays until loadAvatar replaces it.
        String defaultAvatar = "chat_default_head.png";
        avatarView.setImageDrawable(ThemeUtil.getDrawable(defaultAvatar));
        int topBarHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_avatar_image_top_length);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(topBarHeight, topBarHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(avatarView, layoutParams);

        titleView = new TextView(getContext());
        // COMPLEX_UNIT_PX makes the dimension value apply as pixels with no further scaling.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.wemedia_subscribe_list_title_text_size));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // A 6 dp margin on each side keeps the title apart from the avatar and the badge.
        int titleMargin = (int) DisplayUtil.dpToPx(getContext(), 6);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.setMargins(titleMargin, 0, titleMargin, 0);
        layout.addView(titleView, layoutParams2);

        verifiedIcon = new ImageView(getContext());
        verifiedIcon.setImageDrawable(ThemeUtil.getDrawable("wemedia_verified_icon.png"));
        verifiedIcon.setVisibility(View.GONE);
        // The badge is a 14 dp square, vertically centered with the title.
        int iconSize = (int) DisplayUtil.dpToPx(getContext(), 14);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(verifiedIcon, iconParams);
        return layout;
    }
}
