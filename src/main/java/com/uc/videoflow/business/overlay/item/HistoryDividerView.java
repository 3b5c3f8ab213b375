/*
 * Shows a centered history label as a divider row, drawn in an asset font in bold italic. Its
 * background color, label color and padding are set again on every theme change.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class HistoryDividerView extends BaseItemView {
    private TextView historyText;

    public HistoryDividerView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        setGravity(Gravity.CENTER);

        historyText = new TextView(getContext());
        // The font comes from the app assets, and the next call keeps that family while adding
        // bold italic.
        historyText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        historyText.setTypeface(historyText.getTypeface(), Typeface.BOLD_ITALIC);

        setTextSizeScaled(historyText, 11);

        historyText.setText(ThemeUtil.getStringById(R.string.we_media_article_list_history_divider) + "  ");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) DisplayUtil.dipToPixel(getContext(), 20);
        // The label is 11 dp text with 20 dp of space above and below it.
        layoutParams.setMargins(0, margin, 0, margin);
        addView(historyText, layoutParams);
    }

    @Override
    public final void applyTheme() {
        // Padding is applied here alongside the colors rather than in initViews().
        applyHorizontalPadding();
        setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_background_gray"));
        historyText.setTextColor(ThemeManager.getInstance().resources.getColor("default_grey"));
    }

}
