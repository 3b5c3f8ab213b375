/*
 * Both the send button's click and the keyboard's send action lead into send(), so the two paths
 * behave the same way. send() trims the text and passes it on only when the result is non-empty
 * and a listener is set. Colours come from the current theme, first at construction and again on
 * each applyTheme() call.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.EditText;

/**
 * Input row under a chat: a text box and a send button. Send (or the keyboard's send action)
 * hands the non-empty text to the listener and clears the box.
 */
public final class ChatToolbar extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    public interface Listener {
        void sendMessage(String text);
    }

    /**
     * While this is null, send() does nothing and the typed text stays in the box.
     */
    public Listener listener;
    public final EditText inputBox;
    public final TextView sendButton;

    public ChatToolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ThemeUtil.dipToPixel(8.0f);
        setPadding(padding, padding, padding, padding);
        inputBox = new EditText(context);
        inputBox.setSingleLine(true);
        inputBox.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputBox.setOnEditorActionListener(this);
        // A width of 0 with weight 1 makes the box fill whatever room the button leaves.
        addView(inputBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        sendButton = new TextView(context);
        sendButton.setPadding(padding, 0, padding, 0);
        sendButton.setText("➤");
        sendButton.setOnClickListener(this);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This runs last because it colours both child views, so they must already exist.
        applyTheme();
    }

    public final void applyTheme() {
        setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
        inputBox.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        sendButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
    }

    private void send() {
        // Trimming means "  hi " is sent as "hi", and text made only of spaces becomes empty and
        // is ignored.
        String text = inputBox.getText() != null ? inputBox.getText().toString().trim() : "";
        if (!TextUtils.isEmpty(text) && listener != null) {
            listener.sendMessage(text);
            // The box is cleared only after delivery, so a send that is skipped keeps the user's
            // text.
            inputBox.setText("");
        }
    }

    @Override
    public final void onClick(View view) {
        send();
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            send();
            // Returning true marks the send action as handled. Any other action returns false so
            // the default handling still runs.
            return true;
        }
        return false;
    }
}
