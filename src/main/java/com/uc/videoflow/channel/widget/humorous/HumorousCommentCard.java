/*
 * Comment preview block: a rounded, clickable RelativeLayout holding the commenter's avatar and
 * name row, a banner image at the right and the comment text below the banner. HumorousCardView
 * fills these package-visible views in bind and styles them in refreshState. A click anywhere on
 * the body reports action 116 through CommentClickListener.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;

public final class HumorousCommentCard extends LinearLayout {
    /**
     * View ids 0, 1 and 2 are used inside contentLayout; only the banner id is referenced by a
     * layout rule.
     */
    private final int idAvatar;
    private final int idBanner;
    private final int idText;
    EventListener callback;
    RelativeLayout contentLayout;
    HumorousTitleBar userView;
    ImageView bannerView;
    TextView commentText;

    public HumorousCommentCard(Context context, EventListener eventListener) {
        super(context);
        this.idAvatar = 0;
        this.idBanner = 1;
        this.idText = 2;
        this.callback = eventListener;
        setOrientation(1);
        // The bottom padding is the card's bottom padding plus the divider height, so the divider
        // drawn below has room.
        setPadding(0, 0, 0, ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_bottom_padding)) + ((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btm_divider_height)));
        this.contentLayout = new RelativeLayout(context);
        this.userView = new HumorousTitleBar(context);
        this.userView.setId(this.idAvatar);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        // The user row is inset by the comment left and top margins, and its right margin keeps it
        // clear of the banner.
        lp.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_left_margin);
        lp.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_top_margin);
        lp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_title_right_margin);
        this.contentLayout.addView(this.userView, lp);
        this.bannerView = new ImageView(context);
        this.bannerView.setId(this.idBanner);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 is ALIGN_PARENT_RIGHT, so the banner is pinned to the right edge of the body.
        lp2.addRule(11);
        this.contentLayout.addView(this.bannerView, lp2);
        this.commentText = new TextView(context);
        int textSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_text_size);
        this.commentText.setTextSize(0, (float) textSize);
        textSize = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_left_margin);
        // The extra line spacing reuses the comment left-margin dimension, with a multiplier of 1.
        this.commentText.setLineSpacing((float) textSize, 1.0f);
        RelativeLayout.LayoutParams lyTxt = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 3 is BELOW, so the text is placed under the banner view.
        lyTxt.addRule(3, idBanner);
        this.commentText.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_left_margin), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_left_margin), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_left_margin), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_comment_top_margin));
        this.contentLayout.addView(this.commentText, lyTxt);
        LayoutParams frp = new LayoutParams(-1, -2);
        addView(this.contentLayout, frp);
        // The listener sits on the inner layout, not on the card, so clicks on the bottom padding
        // are not reported.
        this.contentLayout.setOnClickListener(new CommentClickListener(this));
    }
}
