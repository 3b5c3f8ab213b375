/*
 * Runnable that SearchController posts 50 ms after pushing a new SearchPage; it schedules a
 * LoadingPanel on the search bar 100 ms later and tells the input view its window gained focus.
 */
package com.uc.videoflow.business.search;

import com.uc.base.util.assistant.ErrorLog;

final class FocusSearchRunnable implements Runnable {
    final SearchPageBase owner;

    FocusSearchRunnable(SearchPageBase searchPageBase) {
        this.owner = searchPageBase;
    }

    // Focuses the search input and selects its text
    @Override
    public final void run() {
        SearchInputBar searchInputBar = this.owner.searchBar;
        searchInputBar.postDelayed(new LoadingPanel(searchInputBar), 100L);
        try {
            searchInputBar.inputView.onWindowFocusChanged(true);
        } catch (Throwable th) {
            // A failure in the focus call is only logged, so the cursor and selection steps still
            // run.
            ErrorLog.record();
        }
        searchInputBar.inputView.setCursorVisible(true);
        searchInputBar.inputView.selectAll();
    }
}
