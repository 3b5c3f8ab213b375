/*
 * A row that shows the current avatar and, when tapped, asks its ProfileEditWindow callback to
 * open the album; setAvatar only changes the shown bitmap.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The avatar row; a tap asks to pick a new avatar from the album. */
public class AvatarItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Assigned by the owner; while it is null, taps on the row are ignored.
     */
    public ProfileEditWindow.Callback mListener;
    final ImageView avatarView;

    public AvatarItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        addView(avatarView);
        setOnClickListener(this);
    }

    public void setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.openAlbum();
        }
    }
}
