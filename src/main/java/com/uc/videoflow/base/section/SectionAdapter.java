/*
 * Flattens sections into one list in which each section is a header row followed by its item rows,
 * so a section with n items takes n + 1 positions. Subclasses supply the section and item counts,
 * items and views, while getCount, getSectionForPosition, getPositionInSection and isSectionHeader
 * map flat positions back to sections. Counts and per-position answers are cached and reset only
 * by notifyDataSetChanged or notifyDataSetInvalidated, so subclasses must call one of them after
 * their data changes.
 */
package com.uc.videoflow.base.section;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionAdapter extends BaseAdapter implements SectionListView.SectionAdapterSource {

    private static int SECTION_TYPE = 0;
    private static int ITEM_TYPE = 1;
    /**
     * Keyed by flat position for the first two caches and by section index for itemCountCache; an
     * absent key means not yet computed.
     */
    private SparseArray sectionCache = new SparseArray();
    private SparseArray positionCache = new SparseArray();
    private SparseArray itemCountCache = new SparseArray();
    /**
     * -1 marks an unknown value; any real count is zero or more.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    /**
     * Caches are dropped before super notifies observers, so the list's re-query sees the new
     * counts.
     */
    @Override
    public void notifyDataSetChanged() {
        sectionCache.clear();
        positionCache.clear();
        itemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionCache.clear();
        positionCache.clear();
        itemCountCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * With two sections of 2 and 3 items the count is (2 + 1) + (3 + 1) = 7.
     */
    @Override
    public final int getCount() {
        int count = 0;
        if (cachedCount >= 0) {
            count = cachedCount;
        } else {
            for (int i = 0; i < getSectionCount(); i++) {
                count += getSectionItemCount(i) + 1;
            }
            cachedCount = count;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // A negative index in the section marks a header row, which maps to the section item;
        // other rows map to the child at that index.
        return (getPositionInSection(position) < 0) ? getSectionItem(getSectionForPosition(position))
                : getChildItem(getSectionForPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        if (getPositionInSection(position) < 0) {
            getSectionForPosition(position);
        } else {
            getSectionForPosition(position);
            getPositionInSection(position);
        }
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (isSectionHeader(position)) {
            view = getSectionView(getSectionForPosition(position), convertView);
        } else {
            getSectionForPosition(position);
            getPositionInSection(position);
            // getItemView is given the flat list position, header rows included, not the index
            // within the section.
            view = getItemView(position, convertView);
        }
        return view;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        if (isSectionHeader(position)) {
            getSectionForPosition(position);
            viewType = SECTION_TYPE;
        } else {
            getSectionForPosition(position);
            getPositionInSection(position);
            viewType = ITEM_TYPE;
        }
        return viewType;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    /**
     * Walks the sections, adding each header plus its items, until the range holding the position
     * is found; a position past the last row is neither found nor cached and yields 0.
     */
    @Override
    public final int getSectionForPosition(int position) {
        int section = 0;
        Integer cached = (Integer) sectionCache.get(position);
        if (cached == null) {
            int index = 0;
            outerloop:
            for (int i = 0; i < getSectionCount(); i++) {
                if (position >= index && position < index + 1 + getSectionItemCount(i)) {
                    section = i;
                    sectionCache.put(position, section);
                    break outerloop;
                }
                index += 1 + getSectionItemCount(i);
            }
        } else {
            section = cached;
        }
        return section;
    }

    @Override
    public final int getPositionInSection(int position) {
        int indexInSection = 0;
        Integer cached = (Integer) positionCache.get(position);
        if (cached == null) {
            int count = 0;
            outerloop:
            for (int i = 0; i < getSectionCount(); i++) {
                if (position >= count && position < count + 1 + getSectionItemCount(i)) {
                    // The minus one makes the header row -1 and the first item 0: with sections of
                    // 2 and 3 items, position 3 gives -1 and position 5 gives 1.
                    indexInSection = position - count - 1;
                    positionCache.put(position, indexInSection);
                    break outerloop;
                }
                count += 1 + getSectionItemCount(i);
            }
        } else {
            indexInSection = cached;
        }
        return indexInSection;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Computed on each call without a cache; a position after the last row returns false.
        int cumulatedItems = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            if (position == cumulatedItems) {
                return true;
            }
            if (position < cumulatedItems) {
                break;
            }
            cumulatedItems += getSectionItemCount(i) + 1;
        }
        return false;
    }

    @Override
    public final int getSectionType() {
        return SECTION_TYPE;
    }

    /**
     * Each section's count is asked of the subclass once per data change.
     */
    private int getSectionItemCount(int section) {
        int sectionItemCount;
        Integer cached = (Integer) itemCountCache.get(section);
        if (cached != null) {
            sectionItemCount = cached;
        } else {
            sectionItemCount = getItemCountInSection(section);
            itemCountCache.put(section, sectionItemCount);
        }
        return sectionItemCount;
    }

    private int getSectionCount() {
        int sectionCount;
        if (cachedSectionCount >= 0) {
            sectionCount = cachedSectionCount;
        } else {
            cachedSectionCount = computeSectionCount();
            sectionCount = cachedSectionCount;
        }
        return sectionCount;
    }

    public abstract Object getSectionItem(int section);

    public abstract Object getChildItem(int section, int position);

    @Override
    public abstract View getSectionView(int section, View convertView);

    public abstract View getItemView(int position, View convertView);

    public abstract int getItemCountInSection(int section);

    public abstract int computeSectionCount();

}
