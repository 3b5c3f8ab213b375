/*
 * Builds the login window on DefaultWindow's content layer with exactly one panel, chosen by login
 * type in the constructor. Types 1005 and 1000 get NativeLoginPanel and every other type gets
 * LoginWebPanel, so one of mNativePanel and mWebPanel stays null. The Callback interface gathers
 * what both panels ask of the controller. NativeLoginPanel turns its three clickable views into
 * submit, forgot-password and other-types calls.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.videoflow.R;

/**
 * The login window. Phone and account logins (1005, 1000) get the native form, the other platforms
 * their web page.
 */
public class LoginWebWindow extends DefaultWindow {

    /** What the login windows ask of their controller. */
    public interface Callback {
        default void onLoginSubmit(String account, String password) {
        }

        default void onThirdPartyLogin(int type, String codeOrToken) {
        }

        default void openForgetPassword() {
        }

        default void showLoginPopup() {
        }
    }

    /** Account and password form; "login" submits, "forgot" opens the reset page. */
    public static class NativeLoginPanel extends LinearLayout implements View.OnClickListener {
        /**
         * Must be set before clicks matter; while it is null every click is ignored.
         */
        public Callback mCallback;
        public final TextView mHintView;
        final EditText accountInput;
        final EditText passwordInput;
        final Button loginButton;
        final TextView forgetView;
        final TextView otherTypesView;

        public NativeLoginPanel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mHintView = new TextView(context);
            accountInput = new EditText(context);
            accountInput.setSingleLine();
            accountInput.setHint(R.string.account_login_account_hint);
            passwordInput = new EditText(context);
            passwordInput.setSingleLine();
            passwordInput.setHint(R.string.account_login_password_hint);
            // TYPE_TEXT_VARIATION_PASSWORD only masks input when combined with TYPE_CLASS_TEXT,
            // which is why both flags are set.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginButton = new Button(context);
            loginButton.setText(android.R.string.ok);
            forgetView = new TextView(context);
            forgetView.setText(R.string.account_login_forget_password);
            otherTypesView = new TextView(context);
            otherTypesView.setText(R.string.account_login_other_types);
            addView(mHintView);
            addView(accountInput);
            addView(passwordInput);
            addView(loginButton);
            addView(forgetView);
            addView(otherTypesView);
            // All three clickable views share this listener, and onClick tells them apart by
            // identity.
            loginButton.setOnClickListener(this);
            forgetView.setOnClickListener(this);
            otherTypesView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mCallback == null) {
                return;
            }
            if (v == loginButton) {
                // Both strings are sent as typed, possibly empty; nothing is checked here.
                mCallback.onLoginSubmit(accountInput.getText().toString(), passwordInput.getText().toString());
            } else if (v == forgetView) {
                mCallback.openForgetPassword();
            } else if (v == otherTypesView) {
                // The other-types link asks the controller to show the login popup instead of
                // acting itself.
                mCallback.showLoginPopup();
            }
        }
    }

    public LoginWebPanel mWebPanel;
    public NativeLoginPanel mNativePanel;
    public final int mType;

    /**
     * type is fixed for the window's life: it picks the panel once and is kept in mType.
     */
    public LoginWebWindow(Context context, WindowCallbacks callbacks, int type) {
        super(context, callbacks);
        mType = type;
        // Any other type, including unknown ones, gets the web panel.
        if (type == 1005 || type == 1000) {
            mNativePanel = new NativeLoginPanel(context);
            contentLayer.addView(mNativePanel, getContentLayoutParams());
        } else {
            mWebPanel = new LoginWebPanel(context);
            contentLayer.addView(mWebPanel, getContentLayoutParams());
        }
    }
}
