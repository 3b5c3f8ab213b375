/*
 * Stacks a ProfileEditView above two tip texts, nickname tip first, on DefaultWindow's content
 * layer. The nickname and tips are pushed in through the setters. setNickname reaches the nickname
 * row only once mProfileView.mNicknameItem has been assigned. The window holds mCallback for
 * others without calling it itself.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;

/**
 * The profile window: nickname and avatar rows (built by the controller into mProfileView) and
 * the review tips under them.
 */
public class ProfileEditWindow extends DefaultWindow {

    /** What the profile windows ask of their controller. */
    public interface Callback {
        default void openCamera() {
        }

        default void openAlbum() {
        }

        default void openChangeNickname() {
        }

        default void logout() {
        }

        default void onBack() {
        }
    }

    public final ProfileEditView mProfileView;
    public Callback mCallback;
    final TextView nicknameTip;
    final TextView avatarTip;

    public ProfileEditWindow(Context context, WindowCallbacks callbacks) {
        super(context, callbacks);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mProfileView = new ProfileEditView(context);
        root.addView(mProfileView);
        nicknameTip = new TextView(context);
        avatarTip = new TextView(context);
        root.addView(nicknameTip);
        root.addView(avatarTip);
        contentLayer.addView(root, getContentLayoutParams());
    }

    public void setNickname(String nickname) {
        // Before the row exists the nickname is dropped, not queued, so it must be set again after
        // the rows are built.
        if (mProfileView.mNicknameItem != null) {
            mProfileView.mNicknameItem.setNickname(nickname);
        }
    }

    public void setNicknameTip(String tip) {
        nicknameTip.setText(tip);
    }

    public void setAvatarTip(String tip) {
        avatarTip.setText(tip);
    }
}
