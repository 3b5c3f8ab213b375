/*
 * A Runnable that, when run, toggles the soft keyboard and moves focus to the search bar's
 * candidate field.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    final SearchBar searchBar;

    ShowKeyboardTask(SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public final void run() {
        ((InputMethodManager) searchBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 2);
        searchBar.candidateEdit.requestFocus();
    }
}
