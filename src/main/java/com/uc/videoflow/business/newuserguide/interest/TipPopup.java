/*
 * Shows a short text tip as a PopupWindow anchored below a view, styled by tipType, fading in over
 * 1000 ms and closing itself after 3000 ms. The constructor builds both the content and the
 * window. showAsDropDown displays the tip and posts a TipDismissTask on the container. The back
 * key also closes it through TipKeyListener, which relies on the window being focusable so key
 * events reach the content view.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class TipPopup {
    private Context mContext;
    private int tipType;
    private String tipText;
    private RelativeLayout container;
    PopupWindow popup;

    public TipPopup(Context context, int tipType, String tipText) {
        this.mContext = context;
        this.tipType = tipType;
        this.tipText = tipText;
        Theme theme = ThemeManager.getInstance().theme;
        this.container = new RelativeLayout(this.mContext);
        // Only the bulb-right type gets an arrow image, pinned to the right edge (rule 11) with a
        // right margin.
        if (this.tipType == TipType.TYPE_BULB_RIGHT) {
            ImageView imageView = new ImageView(this.mContext);
            imageView.setImageDrawable(theme.getDrawable("user_guide_arrow.png"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_30);
            layoutParams.addRule(11);
            this.container.addView(imageView, layoutParams);
        }
        TextView textView = new TextView(this.mContext);
        textView.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        textView.setText(this.tipText);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Bulb-right puts the text in a bubble, also pinned right with a smaller margin and a
        // small top margin. Subscribe uses another bubble aligned to the left edge (rule 9). The
        // default type keeps plain text with no background or rules.
        if (this.tipType == TipType.TYPE_BULB_RIGHT) {
            textView.setBackgroundDrawable(theme.getDrawable("user_guide_bulb.9.png"));
            layoutParams2.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_3);
            layoutParams2.addRule(11);
            layoutParams2.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
            textView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
        } else if (this.tipType == TipType.TYPE_SUBSCRIBE) {
            textView.setBackgroundDrawable(theme.getDrawable("user_first_subscribe_bulb.9.png"));
            layoutParams2.addRule(9);
            textView.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
        }
        this.container.addView(textView, layoutParams2);
        this.popup = new PopupWindow(this.container, -2, -2);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        // The tip is not touchable, so touches go past it, but it is focusable so key events reach
        // the content view's key listener.
        this.popup.setTouchable(false);
        this.popup.setFocusable(true);
        this.popup.setOutsideTouchable(true);
        this.popup.getContentView().setOnKeyListener(new TipKeyListener(this));
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        // The fade-in is attached to the container and plays when the container is first drawn.
        this.container.setAnimation(alphaAnimation);
    }

    public final void showAsDropDown(View view, int xOffset, int yOffset) {
        this.popup.showAsDropDown(view, xOffset, yOffset);
        // The dismiss task is posted on the container, so it runs on the UI thread 3000 ms after
        // showing. If the back key already closed the tip, it calls dismiss again.
        this.container.postDelayed(new TipDismissTask(this), 3000L);
    }

    /**
     * Int constants for the tipType argument. The constructor checks only TYPE_BULB_RIGHT and
     * TYPE_SUBSCRIBE, so TYPE_DEFAULT and any other value get the plain style.
     */
    public static final class TipType {
        public static final int TYPE_DEFAULT = 1;
        public static final int TYPE_SUBSCRIBE = 2;
        public static final int TYPE_BULB_RIGHT = 3;
        private static final int[] VALUES = new int[]{TYPE_DEFAULT, TYPE_SUBSCRIBE, TYPE_BULB_RIGHT};

        protected TipType() {
        }
    }
}
