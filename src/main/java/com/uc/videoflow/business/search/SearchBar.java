/*
 * A search bar laid out as a horizontal row (back icon, candidate edit field, delete icon, search
 * icon) above a one-pixel divider. Each text change passes through onInputChanged, which trims the
 * query into text and sets mode: SEARCH when something was typed, CLOSE when the field is empty.
 * The mode also picks the keyboard action button and whether the delete icon shows. The search
 * icon and the keyboard action both check mode, then either submit a query to the callback or
 * close the search. Choosing a candidate submits that candidate directly.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.text.StringUtils;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.EditTextCandidate;
import com.uc.videoflow.R;

public final class SearchBar extends LinearLayout implements TextView.OnEditorActionListener, EditText.InputListener, EditTextCandidate.CandidateListener {
    private LinearLayout row;
    private ImageView mTextDeleteView;
    private ImageView backIcon;
    private ImageView searchIcon;
    private View divider;
    /**
     * Trimmed query as of the last onInputChanged or search-icon tap. It starts empty, and the
     * keyboard action submits this cached value.
     */
    String text = "";

    String source;
    /**
     * Always Mode.SEARCH or Mode.CLOSE, written only through applyMode. The constructor starts it
     * at CLOSE.
     */
    int mode;

    EditText editText;
    /**
     * Reset to true each time applyMode enters CLOSE, and cleared by the first non-empty input
     * after that.
     */
    private boolean firstTyping = true;
    EditTextCandidate candidateEdit;

    /**
     * May be null, and every use checks it before calling.
     */
    SearchCallback callback;

    public SearchBar(Context context, SearchCallback callback, String src) {
        super(context);
        this.callback = callback;
        source = src;

        setOrientation(LinearLayout.VERTICAL);

        row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);

        backIcon = new ImageView(getContext());
        // -2 is WRAP_CONTENT, so the icon takes its drawable's size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        lp.gravity = Gravity.CENTER_VERTICAL;
        row.addView(backIcon, lp);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (SearchBar.this.callback != null) {
                    SearchBar.this.callback.dismiss();
                }
            }
        });

        candidateEdit = new EditTextCandidate(getContext());
        candidateEdit.setFadingEdgeLength(0);
        // Zero width with weight 1 lets the field take whatever width the three icons leave in the
        // row.
        lp = new LinearLayout.LayoutParams(0, -1, 1.0f);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        row.addView(candidateEdit, lp);
        EditTextCandidate editTextCandidate = candidateEdit;
        float textSize = ThemeUtil.getDimensionSize(R.dimen.wemedia_search_hint_textsize);
        // Unit 0 is pixels, so the themed dimension is applied as a raw pixel size to the field,
        // its auxiliary view and its candidate view.
        editTextCandidate.editText.setTextSize(0, textSize);
        editTextCandidate.auxiliaryView.setTextSize(0, textSize);
        editTextCandidate.candidateView.setTextSize(0, textSize);
        candidateEdit.candidateListener = this;

        mTextDeleteView = new ImageView(getContext());
        // 8 is View.GONE. onInputChanged shows the icon only while the trimmed text is non-empty.
        mTextDeleteView.setVisibility(8);
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_8);
        lp.gravity = Gravity.CENTER_VERTICAL;
        row.addView(mTextDeleteView, lp);
        mTextDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The icon is hidden here directly, before the field is cleared through
                // candidateEdit.
                mTextDeleteView.setVisibility(8);
                candidateEdit.setText("", false);
            }
        });

        searchIcon = new ImageView(getContext());
        lp = new LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        row.addView(searchIcon, lp);
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (SearchBar.this.callback != null) {
                    // In SEARCH the query is re-read from the field and trimmed, not taken from
                    // the cached text, and the keyboard is hidden before submitting. In CLOSE,
                    // tapping the icon closes the search instead.
                    if (mode == Mode.SEARCH) {
                        hideKeyboard();
                        text = editText.getText().toString().trim();
                        SearchBar.this.callback.onSearchSubmit(text);
                    } else {
                        SearchBar.this.callback.closeSearch();
                    }
                }
            }
        });

        // editText is the inner field of candidateEdit. Because this call comes later, its size
        // overrides the one set on the same field above.
        editText = candidateEdit.editText;
        editText.setTextSize(0, ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_24));
        // Style 1 is Typeface.BOLD.
        editText.setTypeface(editText.getTypeface(), 1);
        editText.setOnEditorActionListener(this);
        if (editText != null) {
            editText.setOnEditorActionListener(this);
            // Routes the field's text changes to onInputChanged.
            editText.inputListener = this;
            editText.mType = 1;
            editText.listenerEnabled = true;
        }
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed, so the field still handles the
                // touch itself.
                return false;
            }
        });

        lp = new LinearLayout.LayoutParams(-1, -1);
        lp.weight = 1.0f;
        addView(row, lp);
        divider = new View(getContext());
        addView(divider, new LinearLayout.LayoutParams(-1, 1));

        // Starting in CLOSE means the action key on an empty bar closes the search.
        applyMode(Mode.CLOSE);

        // Runs last because it styles every child view created above.
        refreshTheme();
    }

    public final void refreshTheme() {
        Drawable drawable;
        drawable = ThemeUtil.getDrawable("search_back.png");
        backIcon.setImageDrawable(drawable);

        EditTextCandidate editTextCandidate = candidateEdit;
        int color = ThemeManager.getInstance().theme.getColor("default_black");
        editTextCandidate.editText.setTextColor(color);
        editTextCandidate.candidateView.setTextColor(color);

        EditText input = editTextCandidate.editText;
        int color2 = ThemeManager.getInstance().theme.getColor("default_light");
        boolean restoreText = false;
        // Saved before clearing so the same text can be put back after the hint color is set.
        String charSequence = input.getText().toString();
        // The text is cleared while the hint color is set and put back afterwards
        if (charSequence.length() > 0) {
            input.setText("");
            restoreText = true;
        }
        input.setHintTextColor(color2);
        if (restoreText) {
            input.setText(charSequence);
        }

        drawable = ThemeUtil.getDrawable("search_icon.png");
        searchIcon.setImageDrawable(drawable);
        divider.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_line"));
        // editText is the same object as input, so this repeats the text color set above.
        editText.setTextColor(ThemeManager.getInstance().theme.getColor("default_black"));
        drawable = ThemeUtil.getDrawable("search_delete.png");
        mTextDeleteView.setImageDrawable(drawable);
    }

    /**
     * IME option 3 is IME_ACTION_SEARCH and 2 is IME_ACTION_GO. Any other value leaves the IME
     * options unchanged but is still stored in mode.
     */
    private void applyMode(int mode) {
        switch (mode) {
            case Mode.SEARCH:
                editText.setImeOptions(3);
                break;
            case Mode.CLOSE:
                editText.setImeOptions(2);
                firstTyping = true;
                break;
        }
        this.mode = mode;
    }

    @Override
    public final void onInputChanged(String query) {
        // For example, "  cats " becomes "cats", which selects SEARCH and shows the delete icon; "
        // " becomes "", which selects CLOSE and hides it.
        text = query.toString().trim();
        applyMode(StringUtils.isEmpty(text)
                ? Mode.CLOSE
                : Mode.SEARCH);
        if (StringUtils.isNotEmpty(text)) {
            mTextDeleteView.setVisibility(0);
        } else {
            mTextDeleteView.setVisibility(8);
        }
        if (StringUtils.isNotEmpty(text) && firstTyping) {
            firstTyping = false;
        }
    }

    @Override
    public final void onCandidateSelected(String query) {
        if (callback != null) {
            callback.onSearchSubmit(query);
        }
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Action ids 3, 2 and 0 are IME_ACTION_SEARCH, IME_ACTION_GO and IME_ACTION_UNSPECIFIED.
        // The method returns false only when one of these arrives with no callback; every other
        // case returns true.
        if (actionId == 3 || actionId == 2 || actionId == 0) {
            if (callback == null) {
                return false;
            }
            if (mode == Mode.SEARCH) {
                callback.onSearchSubmit(text);
                hideKeyboard();
            } else if (mode == Mode.CLOSE) {
                callback.closeSearch();
            }
        }
        return true;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
        candidateEdit.clearFocus();
    }

    /**
     * Int constants for the bar's two modes. values() returns a copy, so callers cannot change
     * ALL.
     */
    static final class Mode {
        public static final int SEARCH = 1;
        public static final int CLOSE = 2;
        private static final int[] ALL = new int[]{SEARCH, CLOSE};

        public static int[] values() {
            return ALL.clone();
        }

        protected Mode() {
        }
    }
}
