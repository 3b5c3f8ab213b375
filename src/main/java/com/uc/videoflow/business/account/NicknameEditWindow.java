/*
 * Stacks a NicknameInputPanel above a confirm button on DefaultWindow's content layer. Confirming
 * reads the text from the panel's nested input view and passes it, with mType, to mCallback; the
 * window stays open.
 */
package com.uc.videoflow.business.account;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;

/** Edits the nickname; the confirm button hands the text and mType to the callback. */
public class NicknameEditWindow extends DefaultWindow implements View.OnClickListener {

    public interface Callback {
        default void onInputConfirmed(String value, int tag) {
        }
    }

    /**
     * Set by whoever opens the window, and echoed back unchanged as the tag of onInputConfirmed.
     */
    public int mType;
    public Callback mCallback;
    public final NicknameInputPanel mInputPanel;
    final Button confirmButton;

    public NicknameEditWindow(Context context, WindowCallbacks callbacks) {
        super(context, callbacks);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mInputPanel = new NicknameInputPanel(context);
        root.addView(mInputPanel);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(this);
        root.addView(confirmButton);
        contentLayer.addView(root, getContentLayoutParams());
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            // The text goes out as typed, empty or not; with a null callback the click is dropped.
            mCallback.onInputConfirmed(mInputPanel.mInputView.mEditText.getText().toString(), mType);
        }
    }
}
