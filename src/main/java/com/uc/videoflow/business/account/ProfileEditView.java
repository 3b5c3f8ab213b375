/*
 * Vertical container for the profile rows. It holds their shared sizes, converted from dp to
 * pixels once in the constructor, and adds grey dividers on request; the rows and mContentLayout
 * are assigned from outside. onThemeChanged resets the background to white.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/** The profile rows' container; the controller fills it with the nickname and avatar rows. */
public class ProfileEditView extends LinearLayout {
    public LinearLayout mContentLayout;
    public NicknameItemView mNicknameItem;
    public AvatarItemView mAvatarItem;
    public final int mItemHeight;
    public final int mLeftMargin;
    public final int mRightMargin;
    public final int mDividerTopMargin;

    public ProfileEditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mItemHeight = dp(56);
        mLeftMargin = dp(16);
        mRightMargin = dp(16);
        mDividerTopMargin = dp(12);
    }

    private int dp(int value) {
        // applyDimension scales by the display density, so 56 dp at density 2.0 gives 112 pixels,
        // truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void addDivider(LinearLayout parent, int topMargin, int leftMargin, int rightMargin) {
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        // Full width and one pixel high; the margins inset the divider from the sides and push it
        // down from the row above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        parent.addView(divider, params);
    }

    public void onThemeChanged() {
        setBackgroundColor(Color.WHITE);
    }
}
