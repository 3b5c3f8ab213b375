/*
 * Hosts the guide's paged content and reacts to page callbacks from an AdapterTabPager. On scroll
 * it hides or shows the pager's children and moves the selection among the three indicator dots.
 * On page selection it stops the intro video and reports how long the previous card was on screen.
 * currentPage and lastSwitchTime carry state from one onPageSelected call to the next, so each
 * reported duration runs from the previous report. Touch dispatch is cut off while the pager's
 * scrollState equals 2.
 */
package com.uc.videoflow.business.newuserguide;

import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.EdgeListener;
import com.uc.framework.ui.widget.PageListener;
import com.uc.videoflow.base.stat.VideoFlowStat;

public final class NewUserGuideVideoLayout extends FrameLayout implements PageListener, EdgeListener {

    VideoView videoView;
    private PageIndicator indicator;
    private AdapterTabPager pageView;
    int mDuration;
    /** Where the intro video stopped when the app went to the background. */
    int playPosition;

    /**
     * Wall-clock time of the last card report, used as the start of the next card's duration.
     */
    long lastSwitchTime;

    int pendingPage;
    /**
     * Last page index given to onPageSelected; a repeated index with a non-negative slidePos
     * changes nothing.
     */
    int currentPage;

    @Override
    public final void notifyScrollStart() {
    }

    @Override
    public final void onPageScrolled(int page, int distance) {
        // Children are hidden once page is at least distance: page 2 with distance 2 hides them,
        // page 1 with distance 2 shows them.
        boolean reachedEnd = page >= distance;
        // Visibility is only touched when the pager has more than one child.
        if (pageView != null && pageView.getChildCount() > 1) {
            // 4 hides, 0 shows
            for (int i = 0; i < pageView.getChildCount(); i++) pageView.getChildAt(i).setVisibility(reachedEnd ? 4 : 0);
        }
        PageIndicator indicator = this.indicator;
        // Pages 0 to 2 map to the three dots; any other page leaves the dots as they were.
        switch (page) {
            case 0:
                indicator.firstDot.setSelected(true);
                indicator.secondDot.setSelected(false);
                indicator.thirdDot.setSelected(false);
                break;
            case 1:
                indicator.firstDot.setSelected(false);
                indicator.secondDot.setSelected(true);
                indicator.thirdDot.setSelected(false);
                break;
            case 2:
                indicator.firstDot.setSelected(false);
                indicator.secondDot.setSelected(false);
                indicator.thirdDot.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageSelected(final int i, int slidePos) {

        // A negative slidePos always records the page but skips the stop-and-report step below;
        // otherwise only a change of page does anything.
        if (slidePos < 0 || currentPage != i) {
            currentPage = i;

            if (slidePos >= 0) {
                if (videoView != null) {
                    // Switching cards ends the intro video.
                    videoView.stopPlayback();
                }

                if (pageView.getTabView(slidePos) instanceof NewUserGuideBaseView && slidePos >= 0) {
                    // How long the previous card stayed on screen, measured from the last report.
                    long durationTime = System.currentTimeMillis() - lastSwitchTime;

                    // The last argument is "1" when moving to a higher index than slidePos and "0"
                    // otherwise; e.g. i=2, slidePos=1 reports card "1" with "1".
                    if (i > slidePos) {
                        VideoFlowStat.getInstance().reportUserGuideCard("" + (slidePos), durationTime, "1");
                    } else {
                        VideoFlowStat.getInstance().reportUserGuideCard("" + (slidePos), durationTime, "0");
                    }
                    // Reset so the next report measures only the next card.
                    lastSwitchTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public final void onEdgeScrolled(int dx, int dy) {

    }

    @Override
    public final void onEdgeReleased() {

    }

    @Override
    public final void onEdgeStateChanged(int oldState) {

    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {

        // Returns true without passing the event to any child while pageView.scrollState is 2, so
        // no child receives touches in that state.
        return pageView != null && pageView.scrollState == 2 || super.dispatchTouchEvent(motionEvent);

    }

    protected NewUserGuideVideoLayout() {
        super(null);
    }

    /** The guide's layout with no intro video (videoView stays null). */
    NewUserGuideVideoLayout(android.content.Context context) {
        super(context);
    }
}
