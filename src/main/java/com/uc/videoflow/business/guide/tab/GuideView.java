/*
 * Builds the tab guide in code: a centered hint text, an arrow image, and a row of equal frames
 * with one frame per tab, all over a transparent background. The row sits at the bottom, the arrow
 * directly above it through the row's id, and the hint in the vertical middle. Each part is 48 dp
 * tall. A tap changes nothing in the view itself; it only forwards action 341 to the listener.
 */
package com.uc.videoflow.business.guide.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

import com.uc.videoflow.base.event.EventListener;

/**
 * The main window's first-use guide over the bottom tabs: three parts (top, middle, bottom) that
 * the window animates in; a tap sends action 341, which hides it.
 */
public class GuideView extends RelativeLayout implements View.OnClickListener {
    public final View topView;
    public final View middleView;
    public final LinearLayout bottomView;
    final EventListener listener;

    public GuideView(Context context, EventListener listener, int tabCount) {
        super(context);
        this.listener = listener;
        // the hint, an arrow down to the tabs, and a frame over each tab
        TextView hint = new TextView(context);
        hint.setText(R.string.main_tab_guide);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setGravity(Gravity.CENTER);
        topView = hint;
        ImageView arrow = new ImageView(context);
        arrow.setImageDrawable(ThemeUtil.getDrawable("user_guide_arrow.png"));
        middleView = arrow;
        bottomView = new LinearLayout(context);
        // Width 0 with weight 1 gives every frame an equal share of the row. A tabCount of 0
        // leaves the row empty.
        for (int i = 0; i < tabCount; i++) {
            View frame = new View(context);
            frame.setBackgroundColor(0x40FFFFFF);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1);
            // These margins are raw pixels, not dp.
            lp.setMargins(4, 4, 4, 4);
            bottomView.addView(frame, lp);
        }
        int unit = (int) (48 * context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(-1, unit);
        top.addRule(CENTER_VERTICAL);
        addView(topView, top);
        RelativeLayout.LayoutParams middle = new RelativeLayout.LayoutParams(-1, unit);
        // The ABOVE rule refers to the id that is set on bottomView below. The two values must
        // stay the same, or the arrow loses its anchor.
        middle.addRule(ABOVE, 0x7f0b0002);
        addView(middleView, middle);
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, unit);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        bottomView.setId(0x7f0b0002);
        addView(bottomView, bottom);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap does nothing and the guide stays shown.
        if (listener != null) {
            listener.handleEvent(341, null, null);
        }
    }
}
