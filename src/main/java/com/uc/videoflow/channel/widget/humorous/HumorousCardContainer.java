/*
 * Builds the fixed two-row skeleton of a humorous card in its constructor. Both rows get the same
 * left and right padding dimension, so their contents line up.
 */
package com.uc.videoflow.channel.widget.humorous;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.font.FontSizeTextView;

/**
 * Vertical card layout: contentFrame, which holds the title bar, then bottomBar.
 */
public final class HumorousCardContainer extends LinearLayout {
    
    
    /**
     * These fields are package-private, so other classes in this package can reach the views
     * directly.
     */
    FrameLayout contentFrame;
    HumorousTitleBar titleBar;
    FontSizeTextView bottomBar;
    
    boolean showBottomBar;
    
    public HumorousCardContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        
        contentFrame = new FrameLayout(context);
        titleBar = new HumorousTitleBar(context);
        int leftRightPadding = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_left_right_padding);
        FrameLayout.LayoutParams titleBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int titleBarTopPadding = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_humorous_card_top_padding);
        // Only top and side padding are set here; the title bar has no bottom padding of its own.
        titleBar.setPadding(leftRightPadding, titleBarTopPadding, leftRightPadding, 0);
        contentFrame.addView(titleBar, titleBarParams);
        
        bottomBar = new FontSizeTextView(context);
        // The same dimension is used for top and bottom padding, so the text sits centred between
        // equal gaps.
        bottomBar.setPadding(leftRightPadding, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_btm_padding), 
                leftRightPadding, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_item_humorous_titlebar_btm_padding));
        // The spacing multiplier is 1.2 with nothing extra added, so a 40 px line height becomes
        // 48 px.
        bottomBar.setLineSpacing(0, 1.2f);
        
        // The order of the addView calls sets the vertical order: contentFrame first, then
        // bottomBar below it.
        addView(contentFrame);
        addView(bottomBar);
    }
}
