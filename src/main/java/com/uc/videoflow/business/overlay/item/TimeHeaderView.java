/*
 * Shows a centered date and time header whose characters are spaced apart and styled with spans.
 * Callers set dateText and call formatTimeText(), which applyTheme() also runs, so a theme change
 * rebuilds the text with the new separator color. formatTimeText() marks the first known label
 * with '|', puts two spaces after every character, shrinks everything before the mark, turns the
 * mark into '/', and colors the '/' characters found after the first position.
 */
package com.uc.videoflow.business.overlay.item;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;

public final class TimeHeaderView extends BaseItemView {

    public TextView timeText;
    public String dateText;

    public TimeHeaderView(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        setGravity(Gravity.CENTER);

        timeText = new TextView(getContext());
        timeText.setSingleLine();
        timeText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
        timeText.setTypeface(timeText.getTypeface(), Typeface.BOLD_ITALIC);

        setTextSizeScaled(timeText, 14);

        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = (int) DisplayUtil.dipToPixel(getContext(), 20);
        headerLayoutParams.setMargins(0, margin, 0, margin);
        addView(timeText, headerLayoutParams);
    }

    @Override
    public final void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_background_gray"));
        timeText.setTextColor(ThemeManager.getInstance().resources.getColor("default_grey"));

        formatTimeText();

        applyHorizontalPadding();
    }

    /**
     * Resolved once when the class loads, so these strings do not follow later resource changes.
     * They are checked in this order, and the first one contained in the text wins.
     */
    private static String[] TIME_LABELS = new String[] {
            ThemeUtil.getStringById(R.string.wemedia_time_am),
            ThemeUtil.getStringById(R.string.wemedia_time_noon),
            ThemeUtil.getStringById(R.string.wemedia_time_pm),
            ThemeUtil.getStringById(R.string.infoflow_yesterday),
            ThemeUtil.getStringById(R.string.infoflow_the_day_before_yesterday)
    };

    public final void formatTimeText() {
        // A null dateText is treated as empty and produces an empty text.
        String formattedTimeText = dateText != null ? dateText : "";

        for (int i = 0; i < TIME_LABELS.length; i++) {
            String label = TIME_LABELS[i];
            if (formattedTimeText.contains(label)) {
                // Only a label followed by a space gets the mark. With a one-character label L, 'L
                // 9:05' becomes 'L | 9:05', while a label with no following space leaves the text
                // as it is.
                formattedTimeText = formattedTimeText.replace(label + " ", label + " | ");
                break;
            }
        }

        String newTimeLabel = "";
        for (int i = 0; i < formattedTimeText.length(); i++) {
            // Every character gets two spaces after it, so 'L | 9:05' becomes 'L  ' then '   '
            // then '|  ' and so on, which puts '|' at index 6.
            newTimeLabel = newTimeLabel + formattedTimeText.charAt(i) + "  ";
        }

        int markIndex = newTimeLabel.indexOf('|');

        String dateString = newTimeLabel.replace('|', '/');
        SpannableString spannableString = new SpannableString(dateString);

        // With no '|' the index is -1 and no size span is added. In the example, characters 0 to 5
        // are drawn at 0.85 size.
        if (markIndex > 0) {
            spannableString.setSpan(new RelativeSizeSpan(0.85F), 0, markIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int pos = 0;
        while (true) {
            // A '/' already present in dateText is colored as well, because it cannot be told
            // apart from the converted mark.
            int separatorPos = dateString.indexOf('/', pos);

            if (separatorPos > 0) {
                spannableString.setSpan(
                        new ForegroundColorSpan(ThemeManager.getInstance().resources.getColor("default_yellow")),
                        separatorPos, separatorPos + 1,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                pos = separatorPos + 1;

            } else {
                // The text is applied once no further '/' is found.
                timeText.setText(spannableString);
                return;
            }
        }
    }
}
