/*
 * Horizontal row at the top of a humorous card, with all children centred vertically. It holds a
 * round avatar image, then a single-line title that takes the remaining width, then a small mark
 * image and mark text at the far end. The constructor only creates the views and sizes them from
 * dimension resources. Text colours, the avatar placeholders and the avatar background stay unset
 * until refreshTheme runs. setTitle writes straight to the title view.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.image.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;
import com.uc.videoflow.channel.widget.image.ImageWidget.StateDrawables;

public final class HumorousTitleBar extends LinearLayout {
    
    /**
     * These two fields are package-private, so other classes in this package can reach the mark
     * text and the avatar view directly.
     */
    TextView opmarkText;
    InfoFlowItemView avatarImage;
    
    private InfoFlowItemView opmarkImage;
    private TextView titleView;
    private CircleImageView avatarView;
    
    private int textColorFlags;
    /**
     * Theme colour key for the title, starting as default_grey. refreshTheme looks it up on every
     * call, so a new key takes effect on the next refreshTheme.
     */
    String titleColorKey;
    
    public HumorousTitleBar(Context context) {
        super(context);
        
        setOrientation(HORIZONTAL);
        
        
        {
            avatarView = new CircleImageView(context);
            // The CircleImageView is passed into the InfoFlowItemView, so avatarImage hosts
            // avatarView. refreshTheme later gives avatarView its background and avatarImage its
            // state drawables.
            avatarImage = new InfoFlowItemView(context, avatarView, true);
            avatarImage.setKeepBackground(true);
            int avatarImgSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_img_size);
            // Width and height share one dimension, so the avatar is square and matches its layout
            // params.
            avatarImage.setSize(avatarImgSize, avatarImgSize);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(avatarImgSize,  avatarImgSize);
            addView(avatarImage, imgLp);
            
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_text_size));
            titleColorKey = "default_grey";
            // MATCH_PARENT with weight 1.0 lets the title take the width left over by the avatar
            // and the mark views. Text that still does not fit is ellipsized at the end on one
            // line.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
            titleParams.leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_name_left_margin);
            addView(titleView, titleParams);
        }
        
        
        
        {
            opmarkImage = new InfoFlowItemView(context);
            int imgSize = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_opmark_size);
            // The mark image is square, like the avatar, using its own size dimension.
            opmarkImage.setSize(imgSize, imgSize);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgSize, imgSize);
            addView(opmarkImage, imgLp);
            
            opmarkText = new TextView(context);
            opmarkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_opmark_text_size));
            
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_btmbar_icon_text_margin);
            addView(opmarkText, textParams);
        }
        
        
        
        setGravity(Gravity.CENTER_VERTICAL);
    }
    
    public final void setTitle(String text) {
        titleView.setText(text);
    }
    
    public final void refreshTheme() {
        opmarkText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black")|textColorFlags);
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor(titleColorKey));
        
        // A new StateDrawables is built on each call, so all three placeholder states pick up the
        // current theme's transparent colour.
        StateDrawables drawables = new StateDrawables();
        drawables.initDrawable = new ColorDrawable(ThemeManager.getInstance().theme.getColor("transparent"));
        drawables.loadingDrawable = new ColorDrawable(ThemeManager.getInstance().theme.getColor("transparent"));
        drawables.errorDrawable = new ColorDrawable(ThemeManager.getInstance().theme.getColor("transparent"));
        avatarImage.setStateDrawables(drawables);
        
        // The background goes on the inner CircleImageView, not on the InfoFlowItemView that wraps
        // it.
        avatarView.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_avatar_bg.png"));
    }
}
