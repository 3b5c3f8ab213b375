/*
 * Supplies one ChannelFeedView page per entry of a channel list to an AdapterTabPager and keeps
 * one ItemState for each channel and child channel id. setChannels replaces the list and rebuilds
 * the states. instantiateItem, canMoveItem and destroyItem then create, rebind and tear down pages
 * against that list, and getItemPosition maps a page back to its index by channel id. Pages get
 * the adapter as their listener, and every event they send is passed on to the parent listener.
 */
package com.uc.videoflow.channel.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.uc.base.util.assistant.UCAssert;
import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.feed.sdk.core.data.DataManager;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.sdk.infoflow.core.state.ItemState;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.widget.channel.ChannelFeedView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class ChannelPagerAdapter extends AdapterTabPager.PagerAdapter implements EventListener {
    /**
     * Passed to setScrollable on each page when it is created or rebound; changing it does not
     * touch pages that already exist.
     */
    public boolean editMode;
    /**
     * Holds ChannelItem entries and may be null, which every lookup treats as an empty list.
     */
    public List channels;
    private AbsListView.OnScrollListener scrollListener;
    private Context mContext;
    /**
     * Maps a channel id to its ItemState; addItemState fills it and setChannels releases it in
     * bulk.
     */
    private HashMap itemStates;
    private EventListener parentListener;
    /**
     * Set to 2 here; pages built in mode 2 get updateVisibleState right after creation.
     */
    private int viewMode;

    public ChannelPagerAdapter(Context context, AbsListView.OnScrollListener scrollListener1, EventListener eventListener) {
        this.channels = null;
        this.scrollListener = null;
        this.mContext = null;
        this.itemStates = new HashMap();
        this.mContext = context;
        this.scrollListener = scrollListener1;
        this.parentListener = eventListener;
        this.viewMode = 2;
    }

    public final long getItemId(int position) {
        // Stays -1 when the list is null or the position is out of range, e.g. position 3 of a
        // three-item list.
        long key = -1;

        if (this.channels != null && position >= 0 && position < channels.size()) {
            key = ((ChannelItem) this.channels.get(position)).id;
        }

        return key;
    }

    public final int indexOfId(long id) {
        if (this.channels != null && this.channels.size() > 0) {
            int size = this.channels.size();

            for (int i = 0; i < size; ++i) {
                ChannelItem item = (ChannelItem) this.channels.get(i);

                // Null entries are skipped and matching uses matchesId, unlike getItemPosition and
                // findChannelById, which compare the id field directly.
                if (item != null && item.matchesId(id)) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public final int getCount() {
        return this.channels == null ? 0 : this.channels.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ChannelFeedView view = null;
        new StringBuilder().append(position);
        // Only the upper bound is checked, so a negative position throws from get; the container
        // must be an AdapterTabPager because of the cast below.
        if (this.channels != null && position < this.channels.size()) {
            ChannelItem channel = (ChannelItem) this.channels.get(position);
            if (channel == null) {
                // After the failed assertion null is returned and nothing is added to the
                // container.
                UCAssert.fail("the channel view item " + position + " is null");
            } else {
                view = new ChannelFeedView(this.mContext, position, channel, "", this.viewMode, this);
                if (this.viewMode == 2) {
                    view.updateVisibleState();
                }

                // The page is registered both as a tab item and as a child view; destroyItem
                // undoes both steps.
                view.scrollListener = this.scrollListener;
                view.pageType = position;
                view.setScrollable(this.editMode);
                ((AdapterTabPager) container).addTabItem(view);
                container.addView(view);
            }
        } else {
            UCAssert.fail("the channel view list is null or empty");
        }

        return view;
    }

    /**
     * Reuses an existing page for the channel at newPosition instead of building a new one. The
     * view takes the channel data, resets its load states, points its header and adapter at the
     * channel key and redraws. It returns false and changes nothing for a non-page item, a null
     * list, a null channel, or a newPosition at or past the size; a negative newPosition throws.
     */
    @Override
    public final boolean canMoveItem(Object item, int oldPosition, int newPosition) {
        new StringBuilder().append(oldPosition).append(" newPos =").append(newPosition);
        boolean moved;
        if (item instanceof ChannelFeedView) {
            if (this.channels == null) {
                UCAssert.fail("the channel view list is null");
                moved = false;
            } else if (newPosition >= this.channels.size()) {
                UCAssert.fail("the newPos is out of index, newPos:" + newPosition + " size:" + this.channels.size());
                moved = false;
            } else {
                ChannelItem channel = (ChannelItem) this.channels.get(newPosition);
                if (channel == null) {
                    UCAssert.fail("the channel view item " + newPosition + " is null");
                    moved = false;
                } else {
                    long channelKey = channel.getChannelKey();
                    ChannelFeedView view = (ChannelFeedView) item;
                    if (channel != null) {
                        view.channelData = channel;
                        view.initLoadStates();
                        long key = channel.getChannelKey();
                        view.headerView.switchChannel(key);
                        view.adapter.setChannelKey(key);
                        view.headerView.bindChannel(view.channelData);
                        view.notifyDataSetChanged();
                    }

                    ((ChannelFeedView) item).pageType = newPosition;
                    ((ChannelFeedView) item).updateChannelId(channelKey);
                    ((ChannelFeedView) item).setScrollable(this.editMode);
                    // True tells the caller the page was rebound in place.
                    moved = true;
                }
            }
        } else {
            moved = false;
        }

        return moved;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        // Reverses instantiateItem: the view leaves the container and the tab list and is then
        // destroyed; any other item is ignored.
        if (item instanceof ChannelFeedView) {
            container.removeView((View) item);
            ((AdapterTabPager) container).removeTabItem((TabPager.TabItem) item);
            ((ChannelFeedView) item).destroy();
        }
    }

    @Override
    public final int getItemPosition(Object item) {
        int i;
        // A null entry in the list would throw here, since ids are read without a null check.
        if (item instanceof ChannelFeedView && this.channels != null) {
            long channelId = ((ChannelFeedView) item).getChannelId();

            for (i = 0; i < this.channels.size(); ++i) {
                if (((ChannelItem) this.channels.get(i)).id == channelId) {
                    return i;
                }
            }
        }

        // Returned when the list is null, the item is not a page, or no channel has the page's id.
        i = POSITION_NONE;
        return i;
    }

    /**
     * Replaces the list and rebuilds all item states between raising DataManager's inTransaction
     * flag and calling endTransaction. Old states are released and dropped before new ones are
     * added, and both branches end the transaction, so a null or empty list leaves the map empty.
     * Example: two channels, one with three children, give five states when all ids differ.
     */
    public final void setChannels(List channelList) {
        this.channels = channelList;
        // The flag is raised before the old states are released, so the releases and the new
        // states all fall between it and endTransaction.
        DataManager.getInstance().inTransaction = true;
        for (ItemState state : (Collection<ItemState>) this.itemStates.values()) {
            state.release();
        }

        this.itemStates.clear();
        if (this.channels != null && this.channels.size() > 0) {
            for (ChannelItem channel : (List<ChannelItem>) this.channels) {
                this.addItemState(channel);
            }

            DataManager.getInstance().endTransaction();
        } else {
            DataManager.getInstance().endTransaction();
        }
    }

    @Override
    public final boolean handleEvent(int id, EventMessage msg, EventMessage extraMsg) {
        return this.parentListener.handleEvent(id, msg, extraMsg);
    }

    public final long getChannelKeyAt(int position) {
        // Returns -1 for a null list or an out-of-range position; otherwise returns the entry's
        // channel key rather than its id.
        return this.channels != null && position >= 0 && position < this.channels.size() ? ((ChannelItem) this.channels.get(position)).getChannelKey() : -1L;
    }

    /**
     * Returns the first entry whose id equals the argument, or null.
     */
    public final ChannelItem findChannelById(long id) {
        if (this.channels == null) {
            return null;
        } else {
            for (int i = 0; i < this.channels.size(); ++i) {
                if (((ChannelItem) this.channels.get(i)).id == id) {
                    return (ChannelItem) this.channels.get(i);
                }
            }

            return null;
        }
    }

    /**
     * Puts the given channel in the place of the one with the same id and redraws the pages.
     */
    public final void updateChannel(ChannelItem channel) {
        // Only the first entry with the same id is replaced; with no match, a null list or a null
        // channel, nothing changes and nothing is redrawn.
        if (this.channels != null && channel != null) {
            for (int i = 0; i < this.channels.size(); ++i) {
                if (((ChannelItem) this.channels.get(i)).id == channel.id) {
                    this.channels.set(i, channel);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Each state starts as false, and children are covered one level deep. Because the map is
     * keyed by id, a repeated id keeps only the last state put. channel must be non-null.
     */
    public final void addItemState(ChannelItem channel) {
        this.itemStates.put(channel.id, new ItemState(channel.id, false));
        if (channel.hasChildren()) {
            for (ChannelItem child : (List<ChannelItem>) channel.children) {
                this.itemStates.put(child.id, new ItemState(child.id, false));
            }
        }

    }
}
