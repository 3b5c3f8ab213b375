/*
 * Lays out an ImageView and a single-line TextView side by side, centred in a horizontal row. Both
 * are public fields, so the owner sets the image and text on them directly.
 */
package com.uc.videoflow.channel.widget.attention;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Follow button: an icon before a label. The owner switches icon and text between "follow" and
 * "followed".
 */
public final class AttentionButton extends LinearLayout {
    public final ImageView icon;
    public final TextView label;

    public AttentionButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        // The size is in dip, not sp, so the system font scale does not enlarge the label.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        label.setSingleLine(true);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
