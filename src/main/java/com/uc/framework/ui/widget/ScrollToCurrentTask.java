package com.uc.framework.ui.widget;

public final class ScrollToCurrentTask implements Runnable {
    private final TabPager pager;

    public ScrollToCurrentTask(TabPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // Posted on the first measure while no tab is current: shows the first tab.
        pager.setCurrentTab(0, false);
    }
}
