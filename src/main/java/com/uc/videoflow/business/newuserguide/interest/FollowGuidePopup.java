/*
 * Builds a floating prompt that invites the user to follow a we-media account or subscribe to a
 * tag, and shows it through TipManager for 5000 ms. The constructor creates the whole view tree at
 * once: an icon, two overlapping avatar views, a title and subtitle, and a follow button. The
 * button's FollowClickListener reads source, actionType, userName and mContext back from this
 * object. FollowCallback uses mContext again after the request returns. Nothing is displayed until
 * show() is called.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.temp.ViewIdUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.section.LetterBadgeView;
import com.uc.videoflow.business.adapter.ImageLoader;
import com.uc.videoflow.business.newuserguide.GuideStatistics;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class FollowGuidePopup {
    private static final int DELAY_DISMISS = 5000;
    /**
     * Selects the title text here and the statistic reported on click. Only 10 and 11 are handled;
     * other values leave tipText null and report nothing.
     */
    int source;
    /**
     * When the button is clicked, 1 sends a follow request and 2 a subscribe request. Any other
     * value makes the button send nothing and only report statistics.
     */
    int actionType;
    /**
     * Used as the we-media id or the tag, depending on actionType.
     */
    String userName;
    private String tipText;
    Context mContext;
    /**
     * Ids from ViewIdUtil let the RelativeLayout rules below place the title right of the icon and
     * the subtitle under the title.
     */
    private int idImage;
    private int idTitle;
    private int idSubtitle;
    private RelativeLayout container;
    private ImageView icon;
    private LetterBadgeView avatarView;
    private String avatarUrl;
    private CircleImageView avatarHolder;
    private ImageLoader imageLoader;
    /**
     * Target size for the loaded avatar: 38 dp square, converted to pixels.
     */
    private ImageSize imageOptions;
    private TextView titleText;
    private TextView subtitleText;
    private TextView followButton;

    /** followId is what the button follows (a we-media id or a tag), followName what the prompt shows. */
    public FollowGuidePopup(Context context, String followId, String followName, int source, int actionType) {
        this.idImage = ViewIdUtil.generateViewId();
        this.idTitle = ViewIdUtil.generateViewId();
        this.idSubtitle = ViewIdUtil.generateViewId();
        this.imageOptions = new ImageSize(ThemeUtil.dipToPixel(38.0f), ThemeUtil.dipToPixel(38.0f));
        this.mContext = context;
        this.userName = followId;
        // An empty or null followName falls back to followId, so with followName "" and followId
        // "abc" the subtitle is formatted with "abc".
        String shownName = TextUtils.isEmpty(followName) ? followId : followName;
        this.source = source;
        this.actionType = actionType;
        this.imageLoader = new ImageLoader();
        // Both handled sources map to the same string; any other source leaves tipText null, so
        // the title gets null text.
        if (this.source == 10) {
            this.tipText = ThemeUtil.getStringById(R.string.favorite_add_tips);
        } else if (this.source == 11) {
            this.tipText = ThemeUtil.getStringById(R.string.favorite_add_tips);
        }
        this.container = new RelativeLayout(this.mContext);
        this.icon = new ImageView(this.mContext);
        this.icon.setId(this.idImage);
        // The icon is a white dot drawable sized from infoflow_common_dimen_40 in both directions.
        this.icon.setImageDrawable(DrawableUtils.createDotDrawable(ThemeManager.getInstance().theme.getColor("default_white"), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_40)));
        // -2 is WRAP_CONTENT and rule 15 is CENTER_VERTICAL, so the icon sits vertically centred
        // at the left edge after its margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);
        layoutParams.addRule(15);
        this.container.addView(this.icon, layoutParams);
        // avatarView and avatarHolder get the same size, margin and vertical centring, so they
        // occupy one spot over the icon; the one added later draws on top.
        this.avatarView = new LetterBadgeView(this.mContext);
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
        layoutParams.width = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
        layoutParams.height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
        layoutParams.addRule(15);
        this.container.addView(this.avatarView, layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
        layoutParams.width = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
        layoutParams.height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38);
        layoutParams.addRule(15);
        this.avatarHolder = new CircleImageView(this.mContext);
        this.container.addView(this.avatarHolder, layoutParams);
        this.titleText = new TextView(this.mContext);
        this.titleText.setId(this.idTitle);
        // Unit 0 is pixels, which matches the pixel value getDimensionSize returns.
        this.titleText.setTextSize(0, (float) ((int) ThemeUtil.getDimensionSize(R.dimen.commen_textsize_18dp)));
        this.titleText.setSingleLine(true);
        this.titleText.setText(this.tipText);
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // The title is placed right of the icon through the icon's generated id, and it shows the
        // tipText the source chose.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, this.idImage);
        layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
        layoutParams.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);
        this.container.addView(this.titleText, layoutParams);
        this.subtitleText = new TextView(this.mContext);
        this.subtitleText.setId(this.idSubtitle);
        this.subtitleText.setTextSize(0, (float) ((int) ThemeUtil.getDimensionSize(R.dimen.commen_textsize_14dp)));
        this.subtitleText.setSingleLine(true);
        // The subtitle is formatted with shownName, not followId, so the user sees the display
        // name when one was given.
        this.subtitleText.setText(String.format(ThemeUtil.getStringById(R.string.new_user_guide_welcome_follow), new Object[]{shownName}));
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Aligning left with the title and sitting below it keeps the subtitle under the title's
        // start.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, this.idTitle);
        layoutParams.addRule(RelativeLayout.BELOW, this.idTitle);
        layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
        this.container.addView(this.subtitleText, layoutParams);
        this.followButton = new TextView(this.mContext);
        this.followButton.setTextSize(0, (float) ((int) ThemeUtil.getDimensionSize(R.dimen.commen_textsize_15dp)));
        this.followButton.setSingleLine(true);
        // Gravity 17 centres the label. Rules 11 and 15 below pin the button to the right edge and
        // centre it vertically.
        this.followButton.setGravity(17);
        this.followButton.setText(ThemeUtil.getStringById(R.string.new_user_guide_follow));
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.height = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_36);
        layoutParams.width = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_79);
        layoutParams.addRule(11);
        layoutParams.addRule(15);
        layoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_13);
        this.container.addView(this.followButton, layoutParams);
        // The listener holds this popup and reads actionType, userName and source at click time,
        // not at construction.
        this.followButton.setOnClickListener(new FollowClickListener(this));
        // The image is loaded into avatarHolder, and avatarView hidden (8 is GONE), only when
        // avatarUrl is non-empty.
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            this.imageLoader.displayWithOptions(this.avatarUrl, this.avatarHolder, this.imageOptions);
            this.avatarView.setVisibility(8);
        }
        // Theme colours are applied last, once every view exists.
        this.titleText.setTextColor(ThemeManager.getInstance().theme.getColor("default_white"));
        this.subtitleText.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        this.followButton.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        this.followButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        this.container.setBackgroundColor(ThemeManager.getInstance().theme.getColor("guide_add_follow_popup_bg_color"));
    }

    public final void show() {
        // The container is shown for the 5000 ms DELAY_DISMISS, and the daily guide is then marked
        // shown on every call.
        TipManager.getInstance().showTip((byte) 10, null, this.container, DELAY_DISMISS, 0, -1);
        GuideStatistics.markDailyGuideShown();
    }

    /** After the follow request answered, the button can not be pressed again. */
    static void refreshFollowState(FollowGuidePopup popup) {
        // A null popup, or a popup without a button, is ignored.
        if (popup != null && popup.followButton != null) {
            popup.followButton.setEnabled(false);
        }
    }
}
