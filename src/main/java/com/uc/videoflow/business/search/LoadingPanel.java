package com.uc.videoflow.business.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Posted on the search bar once the page shows: focuses the field and opens the keyboard. */
final class LoadingPanel implements Runnable {
    final SearchInputBar bar;

    LoadingPanel(SearchInputBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) bar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(bar.inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
