/*
 * Turns pager callbacks into numbered events on the container's event sink: 212 when a drag
 * starts, 214 when a switch starts, 213 and then 4 when a page is selected, and 215 for each
 * scroll step with the width and offset. It also brackets a performance trace, begun on the first
 * scroll step and ended on selection.
 */
package com.uc.videoflow.channel.widget.channel;

import android.view.View;

import com.uc.base.util.monitor.PerfTracer;
import com.uc.framework.ui.widget.PageListener;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventMessage;

final class TabChangeListener implements PageListener {
    /**
     * Makes the trace begin only once per page change; it is cleared in onPageSelected.
     */
    private boolean hasNotified;
    final ChannelTabContainer owner;

    TabChangeListener(ChannelTabContainer channelTabContainer) {
        this.owner = channelTabContainer;
    }

    @Override
    public final void notifyScrollStart() {
        int width = this.owner.getMeasuredWidth();
        // A width of 0 means the container is not measured yet. In that case no event is sent and
        // list flags are left alone.
        if (width != 0) {
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.VIEW_WIDTH, width);
            this.owner.eventSink.handleEvent(212, msg, null);
            msg.recycle();
            ChannelTabContainer.clearListAnimationFlags(this.owner, true);
        }
    }

    @Override
    public final void onPageSwitchStart(int target, int current) {
        ChannelTabContainer.sendTabEvent(this.owner, 214, target, current);
    }

    @Override
    public final void onPageSelected(int position, int previous) {
        ChannelTabContainer.sendTabEvent(this.owner, 213, position, previous);
        ChannelTabContainer.clearListAnimationFlags(this.owner, false);
        // On a real page change, the page whose pageType equals the new position is selected only
        // if its data source's channelId is 100. Every other channel page with a list is
        // deselected, and pages without a list are not touched.
        if (this.owner.tabBar != null && position != previous) {
            for (int k = 0; k < this.owner.tabBar.getChildCount(); k++) {
                View v = this.owner.tabBar.getChildAt(k);
                if (v instanceof ChannelFeedView) {
                    ChannelFeedView channel = (ChannelFeedView) v;
                    if (position == channel.pageType) {
                        if (channel.listView != null) {
                            channel.setSelected(channel.adapter != null && channel.adapter.dataSource.channelId == 100L);
                        }
                    } else if (channel.listView != null) {
                        channel.setSelected(false);
                    }
                }
            }
        }
        ChannelTabContainer.sendTabEvent(this.owner, 4, position, previous);
        PerfTracer.endTrace("");
        this.hasNotified = false;
    }

    @Override
    public final void onPageScrolled(int scrollX, int pageWidth) {
        int width = this.owner.getMeasuredWidth();
        // Negative offsets and an unmeasured container are ignored.
        if (scrollX >= 0 && width != 0) {
            EventMessage msg = EventMessage.obtain();
            msg.put(EventKeys.VIEW_WIDTH, width);
            msg.put(EventKeys.SCROLL_OFFSET, scrollX);
            this.owner.eventSink.handleEvent(215, msg, null);
            msg.recycle();
            if (!this.hasNotified) {
                this.hasNotified = true;
                PerfTracer.beginTrace(this.owner.tabBar, "");
            }
        }
    }
}
