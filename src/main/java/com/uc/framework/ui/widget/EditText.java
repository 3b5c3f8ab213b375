package com.uc.framework.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text input that tells its {@link InputListener} about text typed into it, while
 * {@link #listenerEnabled} is set.
 */
public class EditText extends android.widget.EditText {
    /** Told when the text is changed by input. */
    public interface InputListener {
        void onInputChanged(String text);
    }

    public InputListener inputListener;
    /** Kind of input (1 search), kept for the listener. */
    public int mType;
    public boolean listenerEnabled;

    public EditText(Context context) {
        super(context);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listenerEnabled && inputListener != null) {
                    inputListener.onInputChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
