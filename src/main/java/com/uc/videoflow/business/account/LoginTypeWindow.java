/*
 * Shows one tappable row per login type, each row tagged with its type number. A tap reports that
 * type to mCallback, posts MSG_OPEN_LOGIN_BY_TYPE with the type in arg2 through FrameworkManager,
 * and dismisses the dialog. The dismissal in turn calls onDialogDismissed.
 */
package com.uc.videoflow.business.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.R;

/**
 * Lets the user pick how to sign in; a pick opens that sign-in through MSG_OPEN_LOGIN_BY_TYPE.
 */
public class LoginTypeWindow extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public interface Callback {
        default void onMenuSelected(int event) {
        }

        default void onDialogDismissed() {
        }
    }

    /** Login types offered, as the controller numbers them, with the names the list shows. */
    static final int[] TYPES = {1005, 1001, 1002, 1006};
    /**
     * NAMES must keep the same length and order as TYPES: row i shows NAMES[i] and carries
     * TYPES[i], so 1001 is shown with the qq string.
     */
    static final int[] NAMES = {R.string.account_login_type_phone, R.string.account_login_type_qq, R.string.account_login_type_weibo, R.string.account_login_type_taobao};

    public Callback mCallback;

    public LoginTypeWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < TYPES.length; i++) {
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            // The tag is boxed as an Integer and onClick unboxes it, so every view given this
            // listener must carry such a tag.
            item.setTag(TYPES[i]);
            item.setOnClickListener(this);
            root.addView(item);
        }
        setContentView(root);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        int type = (Integer) v.getTag();
        if (mCallback != null) {
            mCallback.onMenuSelected(type);
        }
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_OPEN_LOGIN_BY_TYPE;
        msg.arg1 = -1;
        msg.arg2 = type;
        FrameworkManager.getInstance().sendMessage(msg);
        // Dismissing last means onMenuSelected and the message are both sent before
        // onDialogDismissed reaches the callback.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mCallback != null) {
            mCallback.onDialogDismissed();
        }
    }
}
