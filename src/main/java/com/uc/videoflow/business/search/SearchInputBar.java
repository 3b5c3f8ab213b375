/*
 * Builds the search page's input row: an edit field that stretches across the bar, followed by a
 * search button. A click on the button and the keyboard's search key both go through submit, which
 * reports either a search or a close to the callback. dismissInput hides the keyboard and drops
 * focus. Other code focuses the field through the public inputView.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.framework.ui.widget.EditTextCandidate;

/**
 * The search input with its action button. The button (or the IME search key) submits the
 * trimmed text; with nothing typed it closes the search page instead.
 */
public class SearchInputBar extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    public final EditTextCandidate inputField;
    public final EditText inputView;
    final TextView actionButton;
    final SearchCallback callback;
    final String mode;

    public SearchInputBar(Context context, SearchCallback callback, String mode) {
        super(context);
        this.callback = callback;
        this.mode = mode;
        setOrientation(HORIZONTAL);
        inputField = new EditTextCandidate(context);
        // Listeners and IME options are set on the candidate's inner EditText, not on the wrapper.
        inputView = inputField.editText;
        inputView.setSingleLine();
        // Gives the keyboard a search key, whose action arrives in onEditorAction below.
        inputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputView.setOnEditorActionListener(this);
        actionButton = new TextView(context);
        actionButton.setText(android.R.string.search_go);
        actionButton.setOnClickListener(this);
        // Zero width with weight 1 lets the field take the width the wrapped button leaves. Both
        // views fill the bar's height.
        addView(inputField, new LayoutParams(0, -1, 1));
        addView(actionButton, new LayoutParams(-2, -1));
        // Colours are set once here and again on each later refreshTheme call.
        refreshTheme();
    }

    void submit() {
        // With no callback, submit does nothing: it neither searches nor closes.
        if (callback == null) {
            return;
        }
        // Because the text is trimmed, a query of only spaces counts as empty and closes the page
        // instead of searching.
        String text = inputView.getText().toString().trim();
        if (text.length() == 0) {
            callback.closeSearch();
        } else {
            callback.onSearchSubmit(text);
        }
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for any other action lets the field
        // handle it as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submit();
            return true;
        }
        return false;
    }

    /** Hides the keyboard and takes the focus off the field. */
    public void dismissInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        inputView.clearFocus();
    }

    public void refreshTheme() {
        inputView.setTextColor(Color.BLACK);
        actionButton.setTextColor(Color.DKGRAY);
    }
}
