/*
 * Builds a fixed card entirely in the constructor and exposes its child views as package-private
 * fields so other code can fill in text, images and colours. Rows stack vertically in the order
 * they are added: a head row with a framed round icon beside a two-row name column, a nine-patch
 * separator line, a four-line content text, a divider, and a "more" row of text plus icon. Every
 * size and margin comes from theme dimensions, and only the date text gets a colour here.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;

public final class ConstellationView extends LinearLayout {
    /**
     * The two star icons sit either side of nameText on the first name-column row.
     */
    ImageView leftStarIcon;
    TextView nameText;
    ImageView rightStarIcon;
    TextView  dateText;
    /**
     * Horizontal group holding changeIcon then changeText, centred in a fixed-size box.
     */
    LinearLayout changeButton;
    ImageView changeIcon;
    TextView changeText;
    TextView  fortuneText;
    StarRatingView fortuneStars;
    TextView loveText;
    StarRatingView loveStars;
    /**
     * Square frame sized by the icon background dimension; iconView is centred inside it.
     */
    FrameLayout iconContainer;
    InfoFlowItemView iconView;
    TextView contentText;
    TextView moreText;
    /**
     * Only size and margins are set on the divider here; it gets no background in this class.
     */
    View divider;
    LinearLayout moreLayout;
    ImageView moreIcon;
    
    public ConstellationView(Context context) {
        super(context);
        // Children of the root stack top to bottom in addView order, so moving an addView call
        // moves that row.
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout headLayout = new LinearLayout(context);
        headLayout.setOrientation(HORIZONTAL);
        
        // nameLayout holds two rows: ranksLayout (stars, name, date, change button) above
        // rankLayout (fortune and love ratings).
        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(VERTICAL);
        
        LinearLayout ranksLayout = new LinearLayout(context);
        ranksLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams leftIconParam;
        leftStarIcon = new ImageView(context);
        // Both sides use the star width dimension, so each icon is square.
        leftIconParam = new LinearLayout.LayoutParams((int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_star_width),  (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_star_width));
        leftIconParam.gravity = Gravity.CENTER_VERTICAL;
        // The name_left_magin margin also starts the fortune label row, so the two rows line up on
        // the left.
        leftIconParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_name_left_magin);
        leftIconParam.rightMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_text_padding);
        ranksLayout.addView(leftStarIcon, leftIconParam);
        
        nameText = new TextView(context);
        // getDimension returns pixels, so the size is passed as px to avoid a second dp scaling.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimension(R.dimen.infoflow_constellation_name_text_size));
        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.gravity = Gravity.CENTER_VERTICAL;
        ranksLayout.addView(nameText,nameParam);
        
        LinearLayout.LayoutParams rightIconParam;
        rightStarIcon = new ImageView(context);
        rightIconParam = new LinearLayout.LayoutParams((int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_star_width),  (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_star_width));
        rightIconParam.gravity = Gravity.CENTER_VERTICAL;
        // The right star only has a left margin, the icon_text_padding gap after the name,
        // mirroring the left star's right margin.
        rightIconParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_text_padding);
        ranksLayout.addView(rightStarIcon, rightIconParam);
        
        dateText = new TextView(context);
        dateText.setTextColor(ThemeManager.getInstance().theme.getColor("infoflow_constellation_name_text_color"));
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimension(R.dimen.infoflow_constellation_date_text_size));
        LinearLayout.LayoutParams dateParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // date_left_magin separates the date from the right star icon.
        dateParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_date_left_magin);
        dateParam.gravity = Gravity.CENTER_VERTICAL;
        ranksLayout.addView(dateText,dateParam);
        changeButton= new LinearLayout(context);
        changeButton.setOrientation(HORIZONTAL);
        changeIcon = new ImageView(context);
        // The change icon is square, sized by the change text size dimension in both directions.
        LinearLayout.LayoutParams changeIconParam = new LinearLayout.LayoutParams((int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_change_text_size),  (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_change_text_size));
        changeIconParam.gravity = Gravity.CENTER_VERTICAL;
        changeIconParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_changebtn_padding);
        changeButton.addView(changeIcon, changeIconParam);
        changeText = new TextView(context);
        // Kept to a single line within the fixed button size.
        changeText.setSingleLine();
        changeText.setText(ThemeUtil.getStringById(R.string.infoflow_constellation_change));
        // The label uses the commen_textsize_10dp dimension rather than the one sizing the icon.
        changeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimension(R.dimen.commen_textsize_10dp));
        LinearLayout.LayoutParams changeButtonParam = new LinearLayout.LayoutParams((int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_change_btn_width), (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_change_btn_height));
        changeButtonParam.gravity = Gravity.CENTER_VERTICAL;
        // date_right_magin is applied as the button's left margin, forming the gap after the date.
        changeButtonParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_date_right_magin);
        // Centres icon and text as a group inside the fixed width and height set above.
        changeButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams changeTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        changeTextParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_change_btn_left_magin);
        changeTextParam.rightMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_changebtn_padding);
        changeButton.addView(changeText, changeTextParam);
        ranksLayout.addView(changeButton, changeButtonParam);
        
        
        // Second row: fortune label, fortune stars, love label, love stars.
        LinearLayout rankLayout = new LinearLayout(context);
        rankLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        fortuneText = new TextView(context);
        fortuneText.setText(ThemeUtil.getStringById(R.string.infoflow_constellation_fortune));
        fortuneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimension(R.dimen.infoflow_constellation_content_text_size));
        LinearLayout.LayoutParams fortuneTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fortuneTextParam.leftMargin = (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_name_left_magin);
        // The star_top_magin dimension doubles as the gap between each label and its stars.
        fortuneTextParam.rightMargin = (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_star_top_magin);
        fortuneTextParam.gravity = Gravity.CENTER_VERTICAL;
        rankLayout.addView(fortuneText, fortuneTextParam);
        fortuneStars = new StarRatingView(context);
        fortuneStars.initStars();
        LinearLayout.LayoutParams fortuneStarsParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fortuneStarsParam.gravity = Gravity.CENTER_VERTICAL;
        rankLayout.addView(fortuneStars, fortuneStarsParam);
        
        loveText = new TextView(context);
        loveText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ThemeUtil.getDimension(R.dimen.infoflow_constellation_content_text_size));
        loveText.setText(ThemeUtil.getStringById(R.string.infoflow_constellation_love));
        LinearLayout.LayoutParams loveTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The love label's own left margin sets the gap after the fortune stars.
        loveTextParam.leftMargin = (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_love_text_left_margin);
        loveTextParam.rightMargin = (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_star_top_magin);
        loveTextParam.gravity = Gravity.CENTER_VERTICAL;
        rankLayout.addView(loveText, loveTextParam);
        loveStars = new StarRatingView(context);
        loveStars.initStars();
        // fortuneStarsParam is reused, so both star views share one LayoutParams object and a
        // change to that object affects both.
        rankLayout.addView(loveStars, fortuneStarsParam);

        LinearLayout.LayoutParams nameRankLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameRankLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        nameLayout.addView(ranksLayout,nameRankLayoutParam);
        LinearLayout.LayoutParams nameRank2LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameRank2LayoutParam.gravity = Gravity.CENTER_VERTICAL;
        // Only the lower row gets a top margin, separating it from the name row.
        nameRank2LayoutParam.topMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_star_top_magin);
        nameLayout.addView(rankLayout, nameRank2LayoutParam);
        
        iconContainer = new FrameLayout(context);
        CircleImageView image = new CircleImageView(context);
        image.setBorderWidth(0);
        iconView = new InfoFlowItemView(context, image, true);
        iconView.setKeepBackground(true);
        int w, h;
        w = (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_size);
        h = (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_size);
        // w and h come from the same dimension, so the icon is square and its view size matches
        // its frame layout params.
        iconView.setSize(w, h);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(w, h);
        // Centred, so any difference between icon_size and icon_bg_size is split evenly around the
        // icon.
        iconLp.gravity = Gravity.CENTER;
        iconContainer.addView(iconView, iconLp);
        LinearLayout.LayoutParams iconContainerParam = new LinearLayout.LayoutParams((int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_bg_size), (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_bg_size));
        headLayout.addView(iconContainer, iconContainerParam);
        LinearLayout.LayoutParams nameLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLayoutParam.gravity = Gravity.CENTER_VERTICAL;
        headLayout.addView(nameLayout,nameLayoutParam);
        
        // The head row's height is fixed to the icon background size, the same as iconContainer,
        // so the name column centres against it.
        LinearLayout.LayoutParams headLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_bg_size));
        headLayoutParam.gravity = Gravity.LEFT;
        // The top margin separates the card's upper edge from the head row; the left margin is the
        // common side margin shared by the separator, content, divider and more row.
        headLayoutParam.topMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_top_magin);
        headLayoutParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        addView(headLayout, headLayoutParam);
        // The separator is not kept in a field; its height reuses the icon_text_padding dimension.
        View view = new View(context);
        view.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_constellation_line.9.png"));
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_icon_text_padding));
        // Equal top and bottom margins space the line between the head row and the content.
        viewParam.topMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_line_margin);
        viewParam.bottomMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_line_margin);
        viewParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        viewParam.rightMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        addView(view, viewParam);
        
        contentText = new TextView(context);
        contentText.setGravity(Gravity.TOP);
        // Extra spacing in pixels is added to each line with multiplier 1, so the natural spacing
        // is kept plus the dimension.
        contentText.setLineSpacing(ThemeUtil.getDimension(R.dimen.infoflow_constellation_content_line_space), 1);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimension(R.dimen.infoflow_constellation_content_text_size));
        // Exactly four lines with an ellipsis at the end when text overflows.
        contentText.setLines(4);
        contentText.setEllipsize(TruncateAt.END);
        // Height is fixed by content_height regardless of how much text there is; width wraps
        // inside the common side margins.
        LinearLayout.LayoutParams contentTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_content_height));
        contentTextParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        contentTextParam.rightMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        contentTextParam.bottomMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_content_bottom_margin);
        addView(contentText, contentTextParam);
        // moreText is created before the divider but only joins moreLayout after it, so the
        // divider still sits between content and the more row.
        moreText = new TextView(context);
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimension(R.dimen.infoflow_constellation_more_text_size));
        moreText.setGravity(Gravity.CENTER);
        moreText.setSingleLine();
        moreText.setEllipsize(TruncateAt.END);
        divider = new View(context);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ThemeUtil.getDimension(R.dimen.list_view_divider_height));
        dividerParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        dividerParam.rightMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        addView(divider, dividerParam);
        moreLayout = new LinearLayout(context);
        moreLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Matching moreLayout's height and centring its own text keeps the label vertically
        // centred in the row.
        LinearLayout.LayoutParams moreTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreLayout.addView(moreText, moreTextParam);
        moreIcon = new ImageView(context);
        LinearLayout.LayoutParams moreIconParam = new LinearLayout.LayoutParams((int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_change_text_size),  (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_change_text_size));
        moreIconParam.gravity = Gravity.CENTER_VERTICAL;
        moreLayout.addView(moreIcon, moreIconParam);
        // Centres text and icon together as a group in the full-width row.
        moreLayout.setGravity(Gravity.CENTER);
        // Full width less the common side margins, height fixed by more_text_height.
        LinearLayout.LayoutParams moreLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ThemeUtil.getDimension(R.dimen.infoflow_constellation_more_text_height));
        moreLayoutParam.gravity = Gravity.CENTER;
        moreLayoutParam.leftMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        moreLayoutParam.rightMargin = (int)ThemeUtil.getDimension(R.dimen.infoflow_constellation_common_margin);
        addView(moreLayout, moreLayoutParam);
    }
    
}
