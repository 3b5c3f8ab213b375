/*
 * Holds one single-line EditText in a FrameLayout; readers such as NicknameEditWindow reach the
 * text through mEditText.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

/** The nickname text field. */
public class NicknameInputView extends FrameLayout {
    public final EditText mEditText;

    public NicknameInputView(Context context) {
        super(context);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        addView(mEditText);
    }
}
