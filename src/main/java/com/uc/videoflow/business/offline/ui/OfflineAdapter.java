/*
 * Feeds the offline list by splitting the entries into at most two sections, unfinished first and
 * finished second, each headed with its count. setItems rebuilds the sections and clears any
 * selection. The section and child getters answer SectionAdapter's queries, and getItemView binds
 * each row to a recycled OfflineItemView. setAllSelected and getSelectedItems act on the selected
 * flags of the entries held in the sections, for the list's edit mode.
 */
package com.uc.videoflow.business.offline.ui;

import android.view.View;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.section.SectionAdapter;
import com.uc.videoflow.base.section.SectionHeaderView;
import com.uc.videoflow.business.offline.cache.OfflineItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OfflineAdapter extends SectionAdapter {
    /**
     * Ordered sections. A section is only added when it has at least one entry, so there are zero,
     * one or two sections.
     */
    private List groups;
    private EventListener listener;
    /**
     * Passed to each row on bind; a non-empty setItems resets it to false.
     */
    public boolean selectMode;

    public OfflineAdapter(EventListener eventDispatcher) {
        this.groups = new ArrayList();
        this.listener = eventDispatcher;
    }

    @Override
    public final Object getSectionItem(int section) {
        return this.groups.get(section);
    }

    @Override
    public final View getSectionView(int section, View convertView) {
        if (convertView == null) {
            // A recycled header is reused as is; only its title text changes.
            convertView = new SectionHeaderView(ContextHolder.mContext);
        }

        SectionHeaderView header = (SectionHeaderView) convertView;
        String name = ((OfflineAdapter.Group) this.groups.get(section)).name;
        header.titleView.setText(name);
        return convertView;
    }

    @Override
    public final Object getChildItem(int section, int position) {
        return ((OfflineAdapter.Group) this.groups.get(section)).items.get(position);
    }

    @Override
    public final int computeSectionCount() {
        return this.groups.size();
    }

    @Override
    public final int getItemCountInSection(int section) {
        return ((OfflineAdapter.Group) this.groups.get(section)).items.size();
    }

    @Override
    public final View getItemView(int position, View convertView) {
        if (convertView == null) {
            // The dispatcher is attached only when the row view is created, so a recycled view
            // keeps the one it was given then.
            convertView = new OfflineItemView(ContextHolder.mContext);
            OfflineItemView newView = (OfflineItemView) convertView;
            EventListener listener = this.listener;
            newView.setDispatcher(listener);
        }

        OfflineItemView itemView = (OfflineItemView) convertView;
        // getItem comes from SectionAdapter and must return an OfflineItem for a row position, or
        // this cast fails.
        OfflineItem item = (OfflineItem) this.getItem(position);
        itemView.bind(item, position, selectMode);
        return convertView;
    }

    public final void setItems(List items) {
        // Null or empty input clears every section and leaves the selection mode as it was.
        if (items == null || items.size() <= 0) {
            this.groups.clear();
            this.notifyDataSetChanged();
        } else {
            List unfinished = new ArrayList();
            ArrayList finished = new ArrayList();
            Iterator<OfflineItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                OfflineItem item = iterator.next();
                // Only status 1 counts as finished. For statuses [1, 0, 2, 1] this gives an
                // unfinished section of 2 and a finished section of 2, each header formatted with
                // its count by String.format.
                if (item.status == 1) {
                    finished.add(item);
                } else {
                    unfinished.add(item);
                }
            }

            this.groups.clear();
            // Unfinished is added first, so it appears above finished.
            if (unfinished.size() > 0) {
                OfflineAdapter.Group group = new OfflineAdapter.Group(
                        String.format(ThemeUtil.getStringById(R.string.video_offline_cache_uncomplete), unfinished.size()));
                group.items = unfinished;
                this.groups.add(group);
            }

            if (finished.size() > 0) {
                OfflineAdapter.Group group = new OfflineAdapter.Group(
                        String.format(ThemeUtil.getStringById(R.string.video_offline_cache_complete), finished.size()));
                group.items = finished;
                this.groups.add(group);
            }


            selectMode = false;
            // The flags are cleared on the entries themselves, so a rebuild never carries old
            // selections into the new sections.
            setAllSelected(false);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag on every non-null entry in every section, skipping null sections, null item
     * lists and null entries.
     */
    public final void setAllSelected(boolean selected) {
        if (this.groups != null) {
            Iterator iterator = this.groups.iterator();

            while (true) {
                OfflineAdapter.Group group;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        group = (OfflineAdapter.Group) iterator.next();
                    } while (group == null);
                } while (group.items == null);

                Iterator itemIterator = group.items.iterator();

                while (itemIterator.hasNext()) {
                    OfflineItem item = (OfflineItem) itemIterator.next();
                    if (item != null) {
                        item.selected = selected;
                    }
                }
            }
        }
    }

    /**
     * Collects the selected entries in display order, unfinished section first, into a new list.
     * It returns null only when groups is null, which the constructor prevents.
     */
    public final List getSelectedItems() {
        List list = null;
        if (this.groups != null) {
            ArrayList selectedItems = new ArrayList();
            Iterator groupIterator = this.groups.iterator();

            while (true) {
                OfflineAdapter.Group group;
                do {
                    do {
                        if (!groupIterator.hasNext()) {
                            list = selectedItems;
                            return list;
                        }

                        group = (OfflineAdapter.Group) groupIterator.next();
                    } while (group == null);
                } while (group.items == null);

                Iterator itemIterator = group.items.iterator();

                while (itemIterator.hasNext()) {
                    OfflineItem item = (OfflineItem) itemIterator.next();
                    if (item != null && item.selected) {
                        selectedItems.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * An inner class holding one header name and its entries; items is assigned after
     * construction, in setItems.
     */
    private final class Group {
        List items;
        String name;

        public Group(String name) {
            this.name = name;
        }
    }
}
