/*
 * Builds a horizontal row of two buttons with fixed ids, exposed as final fields.
 */
package com.uc.videoflow.business.mine;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/** The two account buttons of the mine window (ids 30002 and 30003). */
public class AccountActionView extends LinearLayout {
    public final Button primaryButton;
    public final Button secondaryButton;

    public AccountActionView(Context context) {
        super(context);
        primaryButton = new Button(context);
        primaryButton.setId(30002);
        secondaryButton = new Button(context);
        secondaryButton.setId(30003);
        // Width 0 with weight 1 on both buttons, and wrap-content height (-2), splits the row's
        // width evenly between them.
        addView(primaryButton, new LayoutParams(0, -2, 1));
        addView(secondaryButton, new LayoutParams(0, -2, 1));
    }
}
