/*
 * Concrete search window: a vertical layout puts a SearchInputBar above a result area in which a
 * SearchHomePanel sits under a web view. The web view stays hidden until loadUrl shows it.
 * handleEvent serves taps from the home panel. A history entry (event 359) is filled into the bar
 * and submitted straight to the callback. A hot word (event 390) is sent either as an
 * OPEN_WE_MEDIA message carrying its id, name and avatar, or as a SEARCH_KEYWORD message that
 * SearchController searches. resetSearch, reached from the back key, dismisses the whole search
 * through the callback.
 */
package com.uc.videoflow.business.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.ImeHelper;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowStack;
import com.uc.framework.core.MessageSender;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.EditTextCandidate;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.business.search.history.SearchHistory;
import com.uc.videoflow.business.search.hotword.HotWord;

public final class SearchPage extends SearchPageBase {
    private FrameLayout resultContainer;
    SearchHomePanel resultsView;
    private LinearLayout contentLayout;
    private int pageState = 0;

    public SearchPage(Context context, SearchCallback callback, WindowStack winMgr, ImeHelper imeHelper, MessageSender msger) {
        super(context, callback, winMgr, imeHelper, msger);
        this.pageState = 0;
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(1);
        this.contentLayer.addView(this.contentLayout, getContentLayoutParams());
        setBarVisible(false);
        // The bar reports to the same SearchCallback this window was built with.
        this.searchBar = new SearchInputBar(getContext(), this.searchListener, "0");
        // Full width, a fixed height from the 52 dimension and equal side margins from the 16
        // dimension.
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_52));
        barParams.leftMargin = barParams.rightMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_16);
        this.contentLayout.addView(this.searchBar, barParams);
        this.resultContainer = new FrameLayout(getContext());
        this.contentLayout.addView(this.resultContainer, new LinearLayout.LayoutParams(-1, -1));
        this.resultsView = new SearchHomePanel(getContext(), this);
        FrameLayout.LayoutParams resultsLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        // The home panel wraps its height inside the result area, which fills the rest of the
        // layout.
        this.resultContainer.addView(this.resultsView, resultsLayoutParams);
        initWebView();
        if (this.webView != null) {
            FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(-1, -1);
            // Added after the home panel, so once shown the web view covers it; visibility 8 keeps
            // it gone until the first loadUrl.
            this.resultContainer.addView(this.webView, webLayoutParams);
            this.webView.setVisibility(8);
        }
        onThemeChange();
        SearchInputBar searchInputBar = this.searchBar;
        String hint = ThemeUtil.getStringById(R.string.search_video);
        // The hint is set only when the bar has an input field and the string is found.
        if (searchInputBar.inputField != null) {
            EditTextCandidate titleEdit = searchInputBar.inputField;
            if (hint != null) {
                titleEdit.editText.setHint(hint);
            }
        }
        onThemeChange();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // The null check lets this override run harmlessly if it is called before the constructor
        // has built its views.
        if (this.contentLayout != null) {
            // The layout is transparent, so only the result area paints the theme background.
            this.contentLayout.setBackgroundColor(0);
            this.resultContainer.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_color"));
            this.searchBar.refreshTheme();
        }
    }

    @Override
    protected final void resetSearch() {
        if (this.searchListener != null && this.searchBar != null) {
            // dismiss goes to SearchController.finish, which hides the input and pops this window.
            this.searchListener.dismiss();
        }
    }

    @Override
    public final boolean handleEvent(int event, EventMessage message, EventMessage resultMsg) {
        switch (event) {
            case 359:
                int position = ((Integer) message.get(EventKeys.POSITION)).intValue();
                SearchHistory.getInstance();
                String keyword = SearchHistory.getKeyword(position);
                // The position indexes SearchHistory; only a non-empty keyword there is searched,
                // and submitting moves it to the front of the history.
                if (StringUtils.isNotEmpty(keyword)) {
                    this.searchBar.inputField.setText(keyword, true);
                    this.searchBar.dismissInput();
                    this.searchListener.onSearchSubmit(keyword);
                    VideoFlowStat.getInstance();
                    VideoFlowStat.reportSearchHistoryClick("2");
                }
                break;
            case 390:
                HotWord hotWord = (HotWord) message.get(EventKeys.HOT_WORD);
                if (hotWord != null) {
                    this.searchBar.dismissInput();
                    // We-media words open a page from a Bundle; other words go through the message
                    // loop so SearchController fills the bar and submits them.
                    if (hotWord.weMedia) {
                        Message weMediaMsg = new Message();
                        weMediaMsg.what = MessageIds.OPEN_WE_MEDIA;
                        Bundle bundle = new Bundle();
                        bundle.putString("wm_id", hotWord.wordId);
                        bundle.putString("name", hotWord.name);
                        bundle.putString("avatar_url", hotWord.avatar);
                        weMediaMsg.obj = bundle;
                        this.messenger.sendMessage(weMediaMsg, 0L);
                    } else {
                        Message searchMsg = Message.obtain();
                        searchMsg.what = MessageIds.SEARCH_KEYWORD;
                        searchMsg.arg1 = 20;
                        searchMsg.obj = hotWord.name;
                        this.messenger.sendMessage(searchMsg, 0L);
                    }
                    int pos = ((Integer) message.get(EventKeys.POSITION)).intValue();
                    VideoFlowStat.getInstance();
                    VideoFlowStat.reportHotSearchClick(hotWord.name, hotWord.weMedia, pos);
                }
                break;
            default:
                break;
        }
        // Returns false in every case, handled events included.
        return false;
    }
}
