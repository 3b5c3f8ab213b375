package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.view.View;

import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.wemedia.model.ChatTopic;
import com.uc.videoflow.business.wemedia.page.view.TabPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The list pages of an account: page "0" for the account itself, then one page per topic (topic
 * i is page i + 1). Only the selected page is shown; a change of page is reported to
 * pageChangeListener with the new and the old index (-999 while nothing was selected), in the
 * order the framework's pagers use (see PageListener).
 */
public final class SectionAdapter extends TabPager {
    public final List topics = new ArrayList();
    public int currentIndex = -999;
    public WeMediaChatListView pageChangeListener;
    public boolean chatEnabled;
    private final EventListener dispatcher;

    public SectionAdapter(Context context, List mediaList, EventListener dispatcher, boolean chatEnabled) {
        super(context);
        this.dispatcher = dispatcher;
        updateData(mediaList, chatEnabled);
    }

    /**
     * Rebuilds the pages for a new topic list. No page is selected afterwards.
     */
    public final void updateData(List mediaList, boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
        removeAllViews();
        ids.clear();
        pages.clear();
        topics.clear();
        currentIndex = -999;
        addPage("0", createPage("0"));
        if (mediaList != null) {
            for (Object item : mediaList) {
                if (item instanceof ChatTopic) {
                    ChatTopic topic = (ChatTopic) item;
                    topics.add(topic);
                    addPage(topic.id, createPage(topic.id));
                }
            }
        }
    }

    private WeMediaListView createPage(String mediaId) {
        WeMediaListView page = new WeMediaListView(getContext(), dispatcher);
        page.mediaId = mediaId;
        return page;
    }

    /**
     * Shows the page with the given id; an unknown or null id shows the first page.
     */
    public final void selectPage(String id) {
        if (pages.isEmpty()) {
            return;
        }
        int index = id != null ? indexOf(id) : -1;
        if (index < 0) {
            index = 0;
        }
        int old = currentIndex;
        currentIndex = index;
        for (int i = 0; i < pages.size(); i++) {
            ((View) pages.get(i)).setVisibility(i == index ? VISIBLE : GONE);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(index, old);
        }
    }

    public final void applyTheme() {
        for (Object page : pages) {
            if (page instanceof WeMediaListView) {
                ((WeMediaListView) page).refreshEmptyTheme();
            }
        }
    }
}
