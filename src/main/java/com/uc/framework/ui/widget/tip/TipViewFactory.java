/*
 * createActionTip builds a horizontal, rounded, translucent dark tip with a white message. When an
 * action text is given, it adds that text in a light colour and attaches the click listener to it.
 * createTipView and createLinkTip pass their arguments straight to it.
 */
package com.uc.framework.ui.widget.tip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tip views made of a message and an action text that runs the listener when clicked. */
public final class TipViewFactory {
    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private TipViewFactory() {
    }

    public static View createActionTip(Context context, String text, String action, View.OnClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 12 dp, and it also sets the corner radius; at density 3 that gives 36 px
        // on the sides, 18 px top and bottom, and a 36 px radius.
        int pad = (int) (12 * density);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(pad);
        layout.setBackground(bg);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        layout.addView(message);
        // With a null action the tip shows only the message, and the listener is never attached.
        if (action != null) {
            TextView actionView = new TextView(context);
            actionView.setText(action);
            actionView.setTextColor(0xFF4FC3F7);
            actionView.setPadding(pad, 0, 0, 0);
            // Only the action text is clickable; a tap on the message or the background does
            // nothing.
            actionView.setOnClickListener(listener);
            layout.addView(actionView);
        }
        return layout;
    }

    public static View createTipView(Context context, String text, String action, View.OnClickListener listener) {
        return createActionTip(context, text, action, listener);
    }

    public static View createLinkTip(Context context, String text, String link, View.OnClickListener listener) {
        return createActionTip(context, text, link, listener);
    }
}
