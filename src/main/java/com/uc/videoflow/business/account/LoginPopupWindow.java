/*
 * Builds a dialog with a header, a one-pixel grey divider and the current account's nickname,
 * which is read once from AccountService when the dialog is built. Tapping the nickname reports
 * menu event 0 to mCallback and then dismisses the dialog. Every dismissal, by tap or otherwise,
 * reports onDialogDismissed through the dialog's own dismiss listener, so a tap produces both
 * calls in that order.
 */
package com.uc.videoflow.business.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.business.account.core.AccountService;
import com.uc.videoflow.business.account.core.DataBundle;

/** The popup shown to a signed-in user: who is signed in; tapping or closing it tells the callback. */
public class LoginPopupWindow extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public interface Callback {
        default void onMenuSelected(int event) {
        }

        default void onDialogDismissed() {
        }
    }

    public Callback mCallback;
    public final View mHeaderView;
    public final View mDividerView;
    final TextView nameView;

    public LoginPopupWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderView = new TextView(context);
        mDividerView = new View(context);
        mDividerView.setBackgroundColor(Color.LTGRAY);
        nameView = new TextView(context);
        DataBundle user = AccountService.getInstance().getCurrentAccount();
        // With no signed-in account the name row is left empty instead of failing on null.
        nameView.setText(user == null ? "" : user.mNickname);
        nameView.setOnClickListener(this);
        root.addView(mHeaderView);
        // -1 is MATCH_PARENT, so the divider spans the full width at a height of one pixel.
        root.addView(mDividerView, new LinearLayout.LayoutParams(-1, 1));
        root.addView(nameView);
        setContentView(root);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            mCallback.onMenuSelected(0);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCallback != null) {
            mCallback.onDialogDismissed();
        }
    }
}
