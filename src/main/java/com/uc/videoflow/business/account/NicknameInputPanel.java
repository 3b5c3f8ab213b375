/*
 * Wraps a single NicknameInputView, laid out full width (-1) and wrap-content high (-2), and
 * exposes it as mInputView.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.widget.LinearLayout;

/** Holds the nickname input. */
public class NicknameInputPanel extends LinearLayout {
    public final NicknameInputView mInputView;

    public NicknameInputPanel(Context context) {
        super(context);
        mInputView = new NicknameInputView(context);
        addView(mInputView, new LinearLayout.LayoutParams(-1, -2));
    }
}
