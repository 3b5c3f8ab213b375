/*
 * Shows a nickname in a vertically centred row. setNickname updates the text, and a tap anywhere
 * on the row calls openChangeNickname on mListener when one is set.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The nickname row; a tap asks to change the nickname. */
public class NicknameItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Stays null until the owner assigns it, and taps are ignored until then.
     */
    public ProfileEditWindow.Callback mListener;
    final TextView nameView;

    public NicknameItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        addView(nameView);
        setOnClickListener(this);
    }

    public void setNickname(String nickname) {
        nameView.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.openChangeNickname();
        }
    }
}
