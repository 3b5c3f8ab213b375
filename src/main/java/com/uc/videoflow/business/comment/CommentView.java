/*
 * Builds one comment block in code. The block stacks a title, a thin divider, a frame holding the
 * avatar, name, like counter, badge and comment text, and a closing separator. Every size and
 * margin is read from theme dimensions. A tap on the like counter reaches the shared listener
 * through LikeClickListener. The constructor leaves the counter empty, so setLikeState must be
 * called to fill in its number and icon.
 */
package com.uc.videoflow.business.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class CommentView extends LinearLayout {
    CircleImageView avatarView;
    TextView nameView;
    TextView contentView;
    TextView likeCountView;
    /**
     * LikeClickListener reads this field on every tap of the like counter, which is why it has
     * package visibility.
     */
    EventListener listener;
    TextView titleView;
    View divider;
    private FrameLayout contentFrame;
    View separator;
    ImageView badgeView;

    public CommentView(Context context, EventListener eventListener) {
        super(context);
        listener = eventListener;
        // Vertical orientation stacks the title, divider, content frame and separator in the order
        // they are added below.
        setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the theme dimension is applied as raw pixels
        // and is not scaled again as sp.
        titleView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_18));
        titleView.setText(ThemeUtil.getStringById(R.string.comment));
        // -2 is LayoutParams.WRAP_CONTENT, and -1 further down is MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        params.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
        addView(titleView, params);

        divider = new View(getContext());
        // One pixel high and full width minus the side margins, so it shows as a horizontal rule
        // once it has a background.
        params = new LinearLayout.LayoutParams(-1, 1);
        params.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
        params.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        params.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(divider, params);

        contentFrame = new FrameLayout(getContext());
        addView(contentFrame);

        separator = new View(getContext());
        params = new LinearLayout.LayoutParams(-1, 1);
        // The dimen_61 left inset lines the separator up with the name and text column, which
        // start at the same inset and leave the avatar column clear.
        params.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_61);
        params.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        addView(separator, params);

        avatarView = new CircleImageView(getContext());
        int avatarSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_32);
        // Children of a FrameLayout overlap, so each one is placed only by margins and gravity:
        // the avatar sits top-left, and the name and text sit to its right.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(avatarSize, avatarSize);
        frameParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12);
        frameParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        contentFrame.addView(avatarView, frameParams);

        nameView = new TextView(getContext());
        nameView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        frameParams = new FrameLayout.LayoutParams(-1, -2);
        frameParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_61);
        frameParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        // The dimen_70 right margin keeps the single-line name from running under the like counter
        // at the top-right, and a long name ends in an ellipsis.
        frameParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_70);
        contentFrame.addView(nameView, frameParams);

        likeCountView = new TextView(getContext());
        likeCountView.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14));
        frameParams = new FrameLayout.LayoutParams(-2, -2);
        frameParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        frameParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22);
        // 53 is Gravity.TOP | Gravity.RIGHT (48 + 5), which pins the counter to the frame's
        // top-right corner.
        frameParams.gravity = 53;
        contentFrame.addView(likeCountView, frameParams);

        likeCountView.setOnClickListener(new LikeClickListener(this));

        badgeView = new ImageView(context);
        frameParams = new FrameLayout.LayoutParams(-2, -2);
        // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 + 5), and with no margins the badge sits flush
        // in the frame's bottom-right corner.
        frameParams.gravity = 85;
        contentFrame.addView(badgeView, frameParams);

        contentView = new TextView(context);
        // The text shows at most two lines with a 1.2 line-spacing multiplier and ends in an
        // ellipsis when cut.
        contentView.setMaxLines(2);
        contentView.setLineSpacing(0.0F, 1.2F);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        int textSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12);
        contentView.setTextSize(0, textSize);
        frameParams = new FrameLayout.LayoutParams(-1, -2);
        // The dimen_43 top margin places the text below the name row, and the bottom margin adds
        // space under it inside the wrapping frame.
        frameParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_43);
        frameParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_61);
        frameParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        contentFrame.addView(contentView, frameParams);
    }

    public final void setLikeState(int likeCount, boolean isLiked) {
        // String.valueOf gives plain decimal text, so a count of 12 shows as "12".
        likeCountView.setText(String.valueOf(likeCount));
        Drawable icon;

        if (isLiked) {
            icon = ThemeUtil.getDrawable("gif_comment_like.png");
        } else {
            icon = ThemeUtil.getDrawable("gif_comment_unlike.png");
        }

        // setCompoundDrawables draws a drawable at the bounds it already has, unlike the
        // WithIntrinsicBounds variant, so the bounds must be set first; here the icon becomes a
        // dimen_15 square.
        icon.setBounds(0, 0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15), 
            (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15));
        likeCountView.setCompoundDrawablePadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10));
        // Only the left slot gets the icon, and passing null for top, right and bottom clears any
        // icon there.
        likeCountView.setCompoundDrawables(icon, null, null, null);
    }
}
