/*
 * Builds one card of the interest grid as stacked layers. A full-size dark mask is at the bottom,
 * then a vertical column holding the title and the tag container, then two icons pinned top-right,
 * with the toggle icon topmost. Fields are package-visible because the card's click and animation
 * listeners read and change them directly. expandAnimator tells CardClickListener whether an
 * animation is still running. Events from the card's tags go on to the listener the card was built
 * with.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.device.DeviceInfo;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

public final class InterestCardView extends FrameLayout implements EventListener {

    /**
     * Three cards fit across the screen after two dimen_10 gaps are taken off; e.g. a 1080 px
     * screen with 30 px gaps gives (1080-60)/3 = 340 px. The value is computed once, when the
     * class loads.
     */
    private static final int cardWidth = (DeviceInfo.screenWidth - 2 * (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10)) / 3;
    private static final int cardHeight = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_142);
    InterestItem item;
    EventListener listener;
    AnimatorSet expandAnimator;
    View maskView;
    ImageView arcIcon;
    ImageView toggleIcon;
    TextView titleText;
    LinearLayout tagContainer;
    int position;
    private LinearLayout contentLayout;

    public InterestCardView(Context context, EventListener eventListener)
    {
        super(context);
        listener = eventListener;
        // AbsListView params are used because the card serves as an adapter item view.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(cardWidth, cardHeight));
        maskView = new View(getContext());
        maskView.setBackgroundColor(ThemeManager.getInstance().colors.getColor("default_50_black"));
        maskView.setVisibility(View.GONE);
        // -1,-1 is MATCH_PARENT both ways, so the mask covers the whole card; it is added first,
        // so it draws beneath the content.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(maskView, layoutParams);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20));
        titleText.setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5), 0, 0);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        contentLayout.addView(titleText);
        tagContainer = new LinearLayout(getContext());
        tagContainer.setOrientation(LinearLayout.VERTICAL);
        // A height of -2 is WRAP_CONTENT, so the container grows with its tags.
        LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, -2);
        layoutparams1.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14);
        contentLayout.addView(tagContainer, layoutparams1);
        arcIcon = new ImageView(getContext());
        arcIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_arc.png"));
        // Hidden until the expand animation shows it.
        arcIcon.setVisibility(View.GONE);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        addView(arcIcon, layoutParams);
        // Added after the arc, so the toggle icon draws on top of it.
        toggleIcon = new ImageView(getContext());
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        toggleIcon.setImageDrawable(ThemeUtil.getDrawable("interest_select_add.png"));
        addView(toggleIcon, layoutParams);
        setOnClickListener(new CardClickListener(this));
        titleText.setTextColor(ThemeManager.getInstance().colors.getColor("default_white"));

    }

    @Override
    public final boolean handleEvent(int eventId, EventMessage eventMessage, EventMessage eventMessage1) {

        return listener.handleEvent(eventId, eventMessage, eventMessage1);

    }
}
