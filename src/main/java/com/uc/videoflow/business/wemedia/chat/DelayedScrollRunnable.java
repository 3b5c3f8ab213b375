/*
 * Posted by KeyboardLayoutListener 150 ms after the keyboard opens. It jumps the chat list to its
 * last row, or to row 0 when the list is empty.
 */
package com.uc.videoflow.business.wemedia.chat;

final class DelayedScrollRunnable implements Runnable {

    final KeyboardLayoutListener listener;

    DelayedScrollRunnable(KeyboardLayoutListener layoutListener) {
        listener = layoutListener;
    }

    @Override
    public void run() {
        listener.owner.listView.setSelection( Math.max(0, listener.owner.adapter.getCount() - 1));
    }
}
