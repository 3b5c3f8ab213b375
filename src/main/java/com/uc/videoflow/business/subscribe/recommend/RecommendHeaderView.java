/*
 * Header block for subscription recommendations. A top row holds a bold title on the left and a
 * grey switch text with a tinted refresh icon on the right, and below it a RecommendGridView shows
 * up to three items. The grid's candidates are loaded from RecommendSubscribes in the constructor.
 * A posted RefreshRecommendTask fills the grid after construction, and tapping the switch text
 * refreshes it again through HeaderSwitchClickListener. After every layout, the view enlarges the
 * switch text's touch area with a touch delegate.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.TouchDelegate;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;
import com.uc.videoflow.business.follow.RecommendSubscribes;

public final class RecommendHeaderView extends LinearLayout implements MineItem {
    private EventListener eventCallback;
    RecommendGridView recommendView;
    private TextView switchText;

    public RecommendHeaderView(Context context, EventListener eventListener) {
        super(context);
        this.eventCallback = eventListener;
        setOrientation(1);
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_22), 0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 19;
        TextView titleView = new TextView(getContext());
        titleView.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        titleView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_16));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setText(ThemeUtil.getStringById(R.string.tag_init_recommend_title));
        frameLayout.addView(titleView, layoutParams);
        layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 21;
        Drawable drawable = ThemeUtil.getDrawable("subscribe_refresh.png");
        // The drawable may be missing; it is then passed as null, and the switch text shows no
        // icon.
        if (drawable != null) {
            // SRC_IN recolors the icon's opaque pixels with the theme grey, matching the switch
            // text's color.
            drawable.setColorFilter(ThemeManager.getInstance().theme.getColor("default_grey"), PorterDuff.Mode.SRC_IN);
            // Bounds must be set because setCompoundDrawables uses the drawable's own bounds
            // rather than its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        this.switchText = new TextView(getContext());
        this.switchText.setTextColor(ThemeManager.getInstance().theme.getColor("default_grey"));
        this.switchText.setText(ThemeUtil.getStringById(R.string.tag_init_switch));
        this.switchText.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        this.switchText.setCompoundDrawablePadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6));
        this.switchText.setCompoundDrawables(drawable, null, null, null);
        this.switchText.setOnClickListener(new HeaderSwitchClickListener(this));
        frameLayout.addView(this.switchText, layoutParams);
        android.widget.LinearLayout.LayoutParams headerParams = new android.widget.LinearLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_41));
        headerParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4);
        addView(frameLayout, headerParams);
        // The grid shows at most 3 items and gives style 1 to each cell.
        this.recommendView = new RecommendGridView(getContext(), this.eventCallback, 3, 1);
        // items must be assigned before the posted refresh runs, since refresh reads it.
        this.recommendView.items = RecommendSubscribes.loadRecommendList();
        addView(this.recommendView, new android.widget.LinearLayout.LayoutParams(-1, -2));
        // Posting defers the first fill until the task runs on the view's message queue, after
        // construction.
        post(new RefreshRecommendTask(this));
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
    }

    @Override
    public final void onThemeChange() {
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The switch text's bounds grow by 200 px to the left and right and by 100 px up and down.
        // For example, a text at 500,20 to 600,60 gets 300,-80 to 800,160. The delegate is rebuilt
        // on every layout, so it follows the text's current position.
        setTouchDelegate(new TouchDelegate(new Rect(this.switchText.getLeft() - 200, this.switchText.getTop() - 100, this.switchText.getRight() + 200, this.switchText.getBottom() + 100), this.switchText));
    }
}
