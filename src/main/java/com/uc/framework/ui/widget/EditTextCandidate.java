package com.uc.framework.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A text input with a candidate text shown over it while the input is empty (the candidate is
 * what a search without typing would use) and an auxiliary text at its end.
 */
public class EditTextCandidate extends FrameLayout {
    /** Told when a text is picked for the input. */
    public interface CandidateListener {
        void onCandidateSelected(String text);
    }

    public final EditText editText;
    public final android.widget.TextView candidateView;
    public final android.widget.TextView auxiliaryView;
    public CandidateListener candidateListener;

    public EditTextCandidate(Context context) {
        super(context);
        this.editText = new EditText(context);
        this.editText.setSingleLine(true);
        this.editText.setBackground(null);
        this.candidateView = new android.widget.TextView(context);
        this.candidateView.setSingleLine(true);
        this.auxiliaryView = new android.widget.TextView(context);
        this.auxiliaryView.setSingleLine(true);
        addView(this.candidateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        addView(this.editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        addView(this.auxiliaryView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.END));
        this.editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                candidateView.setVisibility(s.length() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
    }

    /** Sets the input text; with notify, the candidate listener is told. */
    public void setText(String text, boolean notify) {
        this.editText.setText(text);
        this.editText.setSelection(this.editText.getText().length());
        if (notify && this.candidateListener != null) {
            this.candidateListener.onCandidateSelected(text);
        }
    }

    public void setCandidate(CharSequence text) {
        this.candidateView.setText(text);
    }
}
