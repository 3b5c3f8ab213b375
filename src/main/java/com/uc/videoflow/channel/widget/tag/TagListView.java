package com.uc.videoflow.channel.widget.tag;

import android.text.TextUtils;
import android.util.TypedValue;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.channel.widget.base.BaseCardView;

import java.util.List;

/**
 * A row of small tag labels under an app card.
 */
public final class TagListView extends LinearLayout {
    final BaseCardView card;

    public TagListView(Context context, BaseCardView card) {
        super(context);
        this.card = card;
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows one label per non-empty tag; a null list shows none.
     */
    public final void setTags(List tags) {
        // Clearing first means a null or empty list leaves the row empty instead of showing the
        // old tags.
        removeAllViews();
        if (tags == null) {
            return;
        }
        int margin = ThemeUtil.dipToPixel(6.0f);
        for (Object tag : tags) {
            // Any object becomes text through toString. Null elements and empty strings are
            // skipped, so ["hd", null, ""] gives one label.
            String text = tag != null ? tag.toString() : null;
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
            label.setSingleLine(true);
            label.setText(text);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            addView(label, lp);
        }
        // New labels start with the default text colour, so they are recoloured here.
        onThemeChanged();
    }

    public final void onThemeChanged() {
        int color = ThemeManager.getInstance().theme.getColor("default_grey");
        // Only TextView children are recoloured.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }
}
