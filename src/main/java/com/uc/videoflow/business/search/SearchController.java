/*
 * Controller for the search window. An OPEN_SEARCH message pushes a new SearchPage unless one is
 * already on top and focuses its input, and a SEARCH_KEYWORD message from a tapped hot word is
 * searched like typed text. onSearchSubmit fills a configured URL template, loads the result in
 * the page's web view and moves the keyword to the head of the shared SearchHistory. closeSearch,
 * dismiss and the back key lead to finish, which pops the page, restores the input manager and
 * posts a SearchHistorySaver task. searchPage is null outside that span, so submit and finish need
 * an open page.
 */
package com.uc.videoflow.business.search;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.assistant.UrlUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.config.ConfigReader;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseController;
import com.uc.framework.MessageIds;
import com.uc.framework.UiWindow;
import com.uc.framework.core.ControllerEnv;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.search.history.SearchHistory;
import com.uc.videoflow.business.search.history.SearchHistoryItem;
import com.uc.videoflow.business.search.history.SearchHistorySaver;
import com.uc.videoflow.channel.action.ShareMessageFactory;

public final class SearchController extends BaseController implements EventListener, SearchCallback {
    /**
     * Reset to 0 on every open and passed as the second template argument.
     */
    private int channelId = 0;
    private SearchPage searchPage;

    public SearchController(ControllerEnv env) {
        super(env);
    }

    @Override
    public final boolean handleEvent(int event, EventMessage message, EventMessage resultMsg) {
        return false;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The instanceof check stops a repeated open from stacking a second search page.
        if (msg != null && msg.what == MessageIds.OPEN_SEARCH && !(this.windowStack.getCurrentWindow() instanceof SearchPage)) {
            this.searchPage = new SearchPage(this.mContext, this, this.windowStack, this.mInputManager, this.mDispatcher);
            this.windowStack.pushWindow(this.searchPage, true);
            this.channelId = 0;
            sendMessage(MessageIds.SEARCH_OPENED);
            SearchPageBase searchPageBase = this.searchPage;
            searchPageBase.postDelayed(new FocusSearchRunnable(searchPageBase), 50L);
        } else if (msg != null && msg.what == MessageIds.SEARCH_KEYWORD && this.searchPage != null) {
            // A hot word tapped on the page is searched like a typed keyword.
            this.searchPage.searchBar.inputField.setText((String) msg.obj, true);
            onSearchSubmit((String) msg.obj);
        }
    }

    @Override
    public final void onSearchSubmit(String keyword) {
        // Template arguments in order: URL-encoded keyword, channel id, fixed tag; a keyword of a
        // b is sent as a+b.
        String url = String.format(ConfigReader.getValue("infoflow_websearch_addr"), new Object[]{encodeKeyword(keyword), Integer.valueOf(this.channelId), "ucnewsvideo-iflow"});
        this.searchPage.loadUrl(UrlUtils.normalizeUrl(url));
        SearchHistory history = SearchHistory.getInstance();
        // Move the keyword to the front of the history, keeping at most 20 entries
        if (!StringUtils.isEmpty(keyword)) {
            int origIndex = -1;
            int i = 0;
            while (i < history.items.size()) {
                if (keyword.equals(((SearchHistoryItem) history.items.get(i)).query)) {
                    origIndex = i;
                    break;
                }
                i++;
            }
            if (origIndex >= 0) {
                history.items.remove(origIndex);
            }
            // With 20 entries and a new keyword, the last entry is dropped so the list stays at
            // 20; a repeated keyword was removed above, so it is not added twice.
            if (history.items.size() >= 20) {
                history.items.remove(history.items.size() - 1);
            }
            history.items.add(0, new SearchHistoryItem(keyword));
        }
        SearchHomePanel searchResultsView = this.searchPage.resultsView;
        // The history list is redrawn even when an empty keyword left it unchanged.
        searchResultsView.historyPanel.adapter.notifyDataSetChanged();
        VideoFlowStat.getInstance();
        VideoFlowStat.reportSearchFrameKeyword(keyword);
    }

    private static String encodeKeyword(String keyword) {
        if (keyword == null) {
            // A null keyword stays null, which String.format writes into the URL as the text null.
            return null;
        }
        try {
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return keyword;
        }
    }

    @Override
    public final void closeSearch() {
        if (this.windowStack.getCurrentWindow() instanceof SearchPage) {
            finish(true);
        }
    }

    @Override
    public final void finish(boolean animation) {
        // The input is hidden before the page reference is dropped and the window popped; this
        // needs an open page, since searchPage is read first.
        this.searchPage.hideSearchBar();
        this.searchPage = null;
        this.windowStack.popWindow(animation);
        this.mInputManager.restore();
        SearchHistory history = SearchHistory.getInstance();
        TaskScheduler.post(0, new SearchHistorySaver(history));
    }

    @Override
    public final void openUrl(String url) {
        // Sends an info-flow message built from the URL through the dispatcher with no delay.
        this.mDispatcher.sendMessage(ShareMessageFactory.buildInfoFlowMessage(url, null, -1, "", true), 0L);
    }

    @Override
    public final void dismiss() {
        // Leaves as finish does: the page is cleared, the IME restored and the history saved.
        finish(true);
    }

    @Override
    protected final boolean handleBackKey() {
        // For a SearchPage, resetSearch calls dismiss, so the page is finished before the base
        // back handling runs.
        if (this.windowStack.getCurrentWindow() instanceof SearchPageBase) {
            ((SearchPageBase) this.windowStack.getCurrentWindow()).resetSearch();
        }
        return super.handleBackKey();
    }

    @Override
    public final void onWindowStateChange(AbstractWindow target, byte trigger) {
        super.onWindowStateChange(target, trigger);
    }
}
