/*
 * Runnable that MessageListView posts 350 ms after a touch event to call its loadMoreListener's
 * onLoadMore.
 */
package com.uc.videoflow.business.wemedia.chat;

final class LoadMoreTask implements Runnable {
    final MessageListView listView;

    LoadMoreTask(MessageListView messageListView) {
        listView = messageListView;
    }

    @Override
    public final void run() {
        listView.loadMoreListener.onLoadMore();
    }
}
