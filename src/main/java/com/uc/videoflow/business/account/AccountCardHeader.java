/*
 * Shows the avatar with either the nickname or a sign-in string taken from MineData, and passes a
 * tap anywhere on the header to the card listener.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.R;

/** The account card's head: avatar and nickname (or the sign-in word); a tap on it goes to the card listener. */
public class AccountCardHeader extends LinearLayout implements View.OnClickListener {
    /**
     * Set by the owner after construction; while it is null, taps on the header do nothing.
     */
    public AccountCard.AccountCardListener listener;
    public Bitmap avatar;
    public final ImageView avatarView;
    final TextView nameView;

    public AccountCardHeader(Context context) {
        super(context);
        avatarView = new ImageView(context);
        nameView = new TextView(context);
        addView(avatarView);
        addView(nameView);
        setOnClickListener(this);
    }

    /**
     * A null mUid selects the sign-in string whatever the nickname is; the avatar bitmap is also
     * kept in the avatar field.
     */
    void bind(MineData data) {
        nameView.setText(data.mUid != null ? data.mNickname : getResources().getString(R.string.account_login_uc));
        avatar = data.getAvatarBitmap();
        avatarView.setImageBitmap(avatar);
    }

    @Override
    public void onClick(View v) {
        // The header itself is the click target, so every tap on it calls onVipClick.
        if (listener != null) {
            listener.onVipClick();
        }
    }
}
