/*
 * Builds a card's footer row in a RelativeLayout. A label icon, label text, source, time and
 * comment count are chained left to right with RIGHT_OF rules on fixed ids, and a delete icon is
 * pinned to the right edge. bind fills or hides each piece from a BottomBarInfo. The time and the
 * comment count are never shown together: the time needs no label icon and fewer than 10 comments,
 * and the count needs 10 or more. updateTheme applies colours and the comment icon, and subclasses
 * supply getContentParent for the delete icon's touch helper.
 */
package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.framework.resources.ResourceManager;
import com.uc.framework.ui.widget.LabelTextView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.TimeFormat;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;
import com.uc.videoflow.channel.widget.model.BottomBarInfo;

public abstract class CardBottomBar extends RelativeLayout {


    public TextView commentCountText;
    public LabelTextView timeText;
    public LabelTextView sourceText;
    public LabelTextView labelText;
    /**
     * Created on first use by getDeleteView and reused after that.
     */
    public ThemeImageView deleteView;
    public OnClickListener deleteClickListener;

    private InfoFlowItemView labelIcon;
    private boolean hasLabel;
    private int opPadding;
    private int textWidth;

    public CardBottomBar(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);

        float fontSize = ThemeUtil.getDimensionSize(R.dimen.infoflow_acticle_bottom_bar_text_size);
        // Screen width minus the small image width minus two 12-margins; for example 1080 - 300 -
        // 2 * 36 gives 708.
        textWidth = DeviceInfo.screenWidth - (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_small_image_width) - (int) ThemeUtil
                        .getDimensionSize(R.dimen.infoflow_item_text_margin_12) * 2;

        labelIcon = new InfoFlowItemView(context);
        int labelImageWidth = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_label_icon_size);
        int labelSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_label_size);
        labelIcon.setSize(labelImageWidth, labelImageWidth);
        // The ids 999, 1000, 1002, 1001 and 1004 are what the RIGHT_OF rules below refer to,
        // forming the chain icon, label, source, time, comment count; changing one means changing
        // the rule that points at it.
        labelIcon.setId(999);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(labelImageWidth, labelSize);
        labelParams
                .rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_bottom_bar_label_icon_right_margin);
        labelParams.addRule(ALIGN_PARENT_LEFT);
        labelParams.addRule(CENTER_VERTICAL);
        // Centres the square icon vertically in the taller label slot; a slot of 20 and an image
        // of 14 give 3 px above and below.
        int pad = (labelSize - labelImageWidth) / 2;
        labelIcon.setPadding(0, pad, 0, pad);
        addView(labelIcon, labelParams);


        labelText = new LabelTextView(context);
        opPadding = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_bottom_bar_op_padding);
        labelText.setId(1000);
        labelText.setPadding(opPadding, 0, opPadding, 0);
        labelText.setTextSize(fontSize);
        int labelHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_label_size);
        RelativeLayout.LayoutParams labelTextParams = new RelativeLayout.LayoutParams(
                                                                                      LayoutParams.WRAP_CONTENT, labelHeight);
        labelTextParams.addRule(RIGHT_OF, 999);
        labelTextParams.addRule(CENTER_VERTICAL);
        labelTextParams
                .leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_bottom_bar_lable_left_margin);
        labelTextParams
                .rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_bottom_bar_time_left_margin);
        addView(labelText, labelTextParams);


        sourceText = new LabelTextView(context);
        sourceText.setId(1002);
        sourceText.setTextSize(fontSize);
        RelativeLayout.LayoutParams sourceTextParams = new RelativeLayout.LayoutParams(
                                                                                       LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // RelativeLayout resolves a RIGHT_OF anchor that is GONE through that view's own RIGHT_OF
        // rule, so pieces hidden by bind drop out of the chain without leaving gaps.
        sourceTextParams.addRule(RIGHT_OF, 1000);
        sourceTextParams.addRule(CENTER_VERTICAL);
        sourceTextParams
                .rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_bottom_bar_origin_left_margin);

        addView(sourceText, sourceTextParams);

        timeText = new LabelTextView(context);
        timeText.setId(1001);
        timeText.setTextSize(fontSize);
        RelativeLayout.LayoutParams timeTextParams = new RelativeLayout.LayoutParams(
                                                                                     LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeTextParams.addRule(RIGHT_OF, 1002);
        timeTextParams.addRule(CENTER_VERTICAL);
        timeTextParams
                .rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_bottom_bar_origin_left_margin);
        addView(timeText, timeTextParams);

        commentCountText = new TextView(context);
        commentCountText.setId(1004);
        commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // The comment count is drawn at half opacity together with its icon.
        commentCountText.setAlpha(0.5f);
        commentCountText.setIncludeFontPadding(false);
        commentCountText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams commentTextParams = new RelativeLayout.LayoutParams(
                                                                                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        commentTextParams.addRule(RIGHT_OF, 1001);
        commentTextParams.addRule(CENTER_VERTICAL);
        commentTextParams
                .rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_bottom_bar_origin_left_margin);
        addView(commentCountText, commentTextParams);


        // The local variable hides the field of the same name; getDeleteView creates and caches
        // the icon here on first call.
        View deleteView = getDeleteView();
        int imageWidth = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_delete_size);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The delete icon is placed by the parent's right edge, not by the chain, so the row's
        // text can run under it only if it grows that far.
        addView(deleteView, deleteParams);

        // Needs every child, the comment count included, to exist already.
        updateTheme();
    }

    /**
     * The night-mode half opacity is decided only when the icon is first created; updateTheme does
     * not revisit it.
     */
    final View getDeleteView() {
        if (deleteView == null) {
            deleteView = new DeleteIconView(this, getContext(),
                                            new BottomBarViewProvider(this));
            deleteView.setImageName("infoflow_delete.png");
            if (ThemeUtil.isNightMode()) {
                deleteView.setAlpha(0.5f);
            }
            deleteView.setOnClickListener(new DeleteClickListener(this));
        }
        return deleteView;
    }

    /**
     * Each piece is shown or hidden on its own, so a rebound bar keeps no leftovers: an empty
     * string hides the matching view.
     */
    public final void bind(BottomBarInfo item) {
        String labelUrl = item.labelIconUrl;
        if (StringUtils.isEmpty(labelUrl)) {
            labelIcon.setVisibility(GONE);
            hasLabel = false;
        } else {
            labelIcon.setVisibility(VISIBLE);
            labelIcon.setUrl(labelUrl);
            hasLabel = true;
        }

        String labelString = item.label;
        if (StringUtils.isEmpty(labelString)) {
            labelText.setVisibility(GONE);
        } else {
            labelText.setVisibility(VISIBLE);
            labelText.setText(labelString);
        }

        String source = item.source;
        if (StringUtils.isEmpty(source)) {
            sourceText.setVisibility(GONE);
        } else {
            sourceText.setVisibility(VISIBLE);
            sourceText.setText(source);
        }

        // A label icon always suppresses the time. For example, no icon and 3 comments lets the
        // time show, while 12 comments hides the time and shows "12" instead.
        boolean showTime = StringUtils.isEmpty(item.labelIconUrl) && item.commentCount < 10;

        if (showTime) {
            // A ready-made timeLabel wins; without one the formatted publish time shows only when
            // item.showTime is set.
            if (StringUtils.isEmpty(item.timeLabel)) {
                if (item.showTime) {
                    timeText.setVisibility(VISIBLE);
                    timeText.setText(TimeFormat.formatPublishTime(item.time));
                } else {
                    timeText.setVisibility(GONE);
                }
            } else {
                timeText.setVisibility(VISIBLE);
                timeText.setText(item.timeLabel);
            }
        } else {
            timeText.setVisibility(GONE);
        }

        int commentCount = item.commentCount;
        // Uses the same threshold of 10 as showTime, which is why the count and the time never
        // appear together.
        if (commentCount >= 10) {
            commentCountText.setVisibility(VISIBLE);
            commentCountText.setText(String.valueOf(commentCount));
        } else {
            commentCountText.setVisibility(GONE);
        }
    }


    /**
     * Re-reads every colour from the current theme, so it can be called again after a theme
     * switch.
     */
    public final void updateTheme() {
        timeText.setTextColor(ResourceManager.getInstance().theme.getColor("default_grey"));
        sourceText.setTextColor(ResourceManager.getInstance().theme.getColor("default_grey"));
        labelText.setTextColor(ResourceManager.getInstance().theme.getColor("default_black"));
        labelIcon.setStateDrawables(null);
        commentCountText.setTextColor(ResourceManager.getInstance().theme.getColor("default_black"));
        int imageSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_bottom_bar_comment_image_width);
        Drawable drawable = ThemeUtil.getDrawable("infoflow_bottombar_comment.png");
        // setCompoundDrawables draws with the bounds as given, so they must be set first, here to
        // a square of the comment image width.
        drawable.setBounds(0, 0, imageSize, imageSize);
        commentCountText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Subclasses return the parent handed through BottomBarViewProvider to the delete icon's
     * TouchExtendView.
     */
    public abstract ViewParent getContentParent();

}
