/*
 * Builds a themed intro panel in code: a bold centered title and a short yellow bar, an
 * explanatory paragraph, then a second bold title with its own bar. Below them a row holds two
 * yellow buttons, one aligned to each edge. Each view is placed by RelativeLayout rules that point
 * at the id of the view above it, so the ids must stay unique and each anchor must be added before
 * the views that point at it. refreshTheme looks the same views up by id to reapply theme colors,
 * and the constructor calls it last, once all of them exist.
 */
package com.uc.videoflow.business.traffic;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;

public final class TrafficIntroView extends RelativeLayout implements MineItem {
    private Context mContext;
    private TextView mTelecomButton;
    private EventListener mUiEventHandler;
    private TextView mUnicomButton;

    /**
     * Sizes come from dimension resources and are applied in pixels, since setTextSize unit 0
     * means raw pixels; -1 and -2 in LayoutParams are MATCH_PARENT and WRAP_CONTENT.
     */
    public TrafficIntroView(Context context, EventListener mUiEventHandler) {
        super(context);
        this.mContext = context;
        this.mUiEventHandler = mUiEventHandler;
        TextView textView = new TextView(this.mContext);
        textView.setId(R.id.traffic_introduce_title);
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        layoutParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20);
        textView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_15));
        textView.getPaint().setFakeBoldText(true);
        textView.setText(ThemeUtil.getStringById(R.string.traffic_introduce_title));
        // Gravity 1 centers the text horizontally inside the full-width view.
        textView.setGravity(1);
        addView(textView, layoutParams);
        // The bar is anchored below the title by its id, so the title must be added first.
        addYellowRect(R.id.traffic_introduce_yellow_rect, R.id.traffic_introduce_title, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_11));
        textView = new TextView(getContext());
        textView.setId(R.id.traffic_introduce_content);
        layoutParams = new LayoutParams(-2, -2);
        layoutParams.setMargins((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_28), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_28), 0);
        // Rule 3 is BELOW: the paragraph sits under the first yellow bar, which is why that bar
        // has to exist with its id before this view is laid out.
        layoutParams.addRule(3, R.id.traffic_introduce_yellow_rect);
        textView.setText(ThemeUtil.getStringById(R.string.traffic_introduce_content));
        textView.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_15));
        textView.setLayoutParams(layoutParams);
        addView(textView);
        TextView textView2 = new TextView(this.mContext);
        textView2.setId(R.id.traffic_buy_title);
        LayoutParams layoutParams2 = new LayoutParams(-1, -2);
        layoutParams2.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_21);
        // The second title goes under the paragraph; unlike the first title, it gets its text
        // color here as well as in refreshTheme.
        layoutParams2.addRule(3, R.id.traffic_introduce_content);
        textView2.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_commen_textsize_15));
        textView2.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        textView2.getPaint().setFakeBoldText(true);
        textView2.setText(ThemeUtil.getStringById(R.string.traffic_buy_title));
        textView2.setGravity(1);
        addView(textView2, layoutParams2);
        addYellowRect(R.id.traffic_buy_yellow_rect, R.id.traffic_buy_title, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_11));
        LayoutParams layoutParams3 = new LayoutParams(-1, -2);
        // Inner row container placed below the second bar; the two buttons are laid out inside it,
        // not directly in this view.
        RelativeLayout relativeLayout = new RelativeLayout(this.mContext);
        layoutParams3.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_15);
        layoutParams3.addRule(3, R.id.traffic_buy_yellow_rect);
        addView(relativeLayout, layoutParams3);
        this.mUnicomButton = new TextView(getContext());
        this.mUnicomButton.setId(R.id.traffic_button_unicom);
        this.mUnicomButton.setText(R.string.traffic_buy_unicom);
        this.mUnicomButton.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
        // Gravity 17 centers the label both ways within the fixed button size.
        this.mUnicomButton.setGravity(17);
        this.mUnicomButton.setHeight((int) ThemeUtil.getDimensionSize(R.dimen.traffic_button_height));
        this.mUnicomButton.setWidth((int) ThemeUtil.getDimensionSize(R.dimen.traffic_button_width));
        // This call comes last, so this dimension, not the one set above, is the button's text
        // size.
        this.mUnicomButton.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        LayoutParams layoutParams4 = new LayoutParams(-2, -2);
        layoutParams4.leftMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        // Rule 9 pins this button to the row's left edge, with the left margin as its inset.
        layoutParams4.addRule(9);
        relativeLayout.addView(this.mUnicomButton, layoutParams4);
        // Clicks go to UnicomClickListener, which receives this view.
        this.mUnicomButton.setOnClickListener(new UnicomClickListener(this));
        this.mTelecomButton = new TextView(getContext());
        this.mTelecomButton.setId(R.id.traffic_button_telecom);
        this.mTelecomButton.setText(R.string.traffic_buy_telecom);
        this.mTelecomButton.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_textsize_12));
        this.mTelecomButton.setGravity(17);
        this.mTelecomButton.setHeight((int) ThemeUtil.getDimensionSize(R.dimen.traffic_button_height));
        this.mTelecomButton.setWidth((int) ThemeUtil.getDimensionSize(R.dimen.traffic_button_width));
        this.mTelecomButton.setTextSize(0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
        LayoutParams layoutParams5 = new LayoutParams(-2, -2);
        layoutParams5.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        // Rule 11 pins the telecom button to the row's right edge, mirroring the unicom button.
        layoutParams5.addRule(11);
        relativeLayout.addView(this.mTelecomButton, layoutParams5);
        this.mTelecomButton.setOnClickListener(new TelecomClickListener(this));
        // Must run after all views are added, since refreshTheme finds every one of them by id and
        // would throw on an id that is not yet present.
        refreshTheme();
    }

    /**
     * Adds a small bar below anchorId, centered horizontally by rule 14. Its background color is
     * set here and again by refreshTheme.
     */
    private void addYellowRect(int rectId, int anchorId, int topMargin) {
        TextView textView = new TextView(getContext());
        textView.setId(rectId);
        // Height and width come from dimension resources; the text view holds no text and serves
        // only as a colored block.
        textView.setHeight((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_5));
        textView.setWidth((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20));
        textView.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        textView.setGravity(1);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.topMargin = topMargin;
        layoutParams.addRule(3, anchorId);
        layoutParams.addRule(14);
        textView.setLayoutParams(layoutParams);
        addView(textView);
    }

    /**
     * Reapplies theme colors, by id, to the views the constructor created. Titles, paragraph and
     * button labels get black text; both bars and both buttons get yellow backgrounds. The casts
     * hold because each of these ids was given to a TextView; call it again when the theme
     * changes.
     */
    @Override
    public final void refreshTheme() {
        ((TextView) findViewById(R.id.traffic_introduce_content)).setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        ((TextView) findViewById(R.id.traffic_introduce_title)).setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        ((TextView) findViewById(R.id.traffic_buy_title)).setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        ((TextView) findViewById(R.id.traffic_buy_yellow_rect)).setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        ((TextView) findViewById(R.id.traffic_introduce_yellow_rect)).setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        ((TextView) findViewById(R.id.traffic_button_unicom)).setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        ((TextView) findViewById(R.id.traffic_button_telecom)).setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
        ((TextView) findViewById(R.id.traffic_button_unicom)).setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        ((TextView) findViewById(R.id.traffic_button_telecom)).setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
    }
}
