/*
 * Draws a sticky copy of the current section's header above a list whose adapter implements
 * SectionAdapterSource. The view is its own scroll listener: on each scroll it finds the section
 * of the first visible row, gets and measures that header view, and works out an offset so the
 * next header row pushes it up, and dispatchDraw paints it over the children. A listener set
 * through setOnScrollListener is called first on every scroll event.
 */
package com.uc.videoflow.base.section;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.uc.framework.ui.widget.ListViewEx;

public class SectionListView extends ListViewEx implements AbsListView.OnScrollListener {
    private View stickyHeaderView;
    private int widthMode;
    private int heightMode;
    private float stickyHeaderOffset;
    private SectionAdapterSource sectionAdapter;
    private int lastSectionType = 0;
    private boolean stickyEnabled = true;
    private AbsListView.OnScrollListener wrappedScrollListener;
    private int lastSection = 0;

    public SectionListView(Context context) {
        super(context);
        // The overridden setOnScrollListener only stores the listener, so this super call is the
        // one way to register this view.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Dropping the old header keeps a view of the previous adapter from being drawn or reused;
        // the cast throws ClassCastException for an adapter without SectionAdapterSource.
        stickyHeaderView = null;
        sectionAdapter = (SectionAdapterSource) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (wrappedScrollListener != null) {
            wrappedScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The sticky header shows only once the list's own header views have scrolled away and the
        // adapter has rows; positions are then shifted by the header view count to reach adapter
        // positions.
        if (sectionAdapter != null && sectionAdapter.getCount() != 0 && stickyEnabled && firstVisibleItem >= getHeaderViewsCount()) {
            int realFirstVisibleItem = firstVisibleItem - getHeaderViewsCount();
            int section = sectionAdapter.getSectionForPosition(realFirstVisibleItem);
            int type = sectionAdapter.getSectionType();
            // The previous header view is passed back for reuse only if it was made for the same
            // section type.
            View oldView = (lastSectionType == type) ? stickyHeaderView : null;
            boolean viewUpdated = section != lastSection || oldView == null;
            View view = sectionAdapter.getSectionView(section, oldView);
            if (viewUpdated) {
                measureAndLayout(view);
                lastSection = section;
            }
            stickyHeaderView = view;
            measureAndLayout(stickyHeaderView);
            lastSectionType = type;
            stickyHeaderOffset = 0;
            for (int i = realFirstVisibleItem; i < realFirstVisibleItem + visibleItemCount; i++) {
                if (sectionAdapter.isSectionHeader(i)) {
                    View section1 = getChildAt(i - realFirstVisibleItem);
                    float sectionTop = section1.getTop();
                    float headerHeight = stickyHeaderView.getMeasuredHeight();
                    // Each header row is made visible first, then hidden below once its top
                    // reaches the top edge, where the sticky copy stands in for it.
                    section1.setVisibility(View.VISIBLE);
                    // A header row coming up from below pushes the sticky copy up: with a 40 px
                    // sticky header and a 40 px row whose top is at 25, the offset is 25 - 40 =
                    // -15.
                    if (headerHeight >= sectionTop && sectionTop > 0) {
                        stickyHeaderOffset = sectionTop - section1.getHeight();
                    } else if (sectionTop <= 0) {
                        section1.setVisibility(View.INVISIBLE);
                    }
                }
            }
            invalidate();
        } else {
            // Undoes any hiding done above so no header row stays invisible while no sticky header
            // is shown.
            stickyHeaderView = null;
            stickyHeaderOffset = 0;
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                View v = getChildAt(i - firstVisibleItem);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (wrappedScrollListener != null) {
            wrappedScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Measures against the list's measured width with the width mode of the last onMeasure, using
     * an exact height only when layout params give a positive one; a view with no pending layout
     * request is left as it is.
     */
    private void measureAndLayout(View header) {
        if (header.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /**
     * Drawn after the children so it covers them, shifted by the offset and clipped to the
     * header's own height.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionAdapter != null && stickyEnabled && stickyHeaderView != null) {
            int saveCount = canvas.save();
            canvas.translate(0, stickyHeaderOffset);
            canvas.clipRect(0, 0, getWidth(), stickyHeaderView.getMeasuredHeight());
            stickyHeaderView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        wrappedScrollListener = onScrollListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    public final void setOnSectionItemClickListener(final SectionItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public abstract static class SectionItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int positionInView, long id) {
            SectionAdapterSource adapter;
            int headerCount = 0;
            // Only an adapter of exactly the HeaderViewListAdapter class is unwrapped; its header
            // count then turns list positions into adapter positions.
            if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                adapter = (SectionAdapterSource) ((HeaderViewListAdapter) parent.getAdapter())
                        .getWrappedAdapter();
                headerCount = ((HeaderViewListAdapter) parent.getAdapter()).getHeadersCount();
            } else {
                adapter = (SectionAdapterSource) parent.getAdapter();
            }
            int realPosition = positionInView - headerCount;
            if (realPosition < 0) {
                return;
            }
            adapter.getSectionForPosition(realPosition);
            int position = adapter.getPositionInSection(realPosition);
            // A -1 index marks a section header row, which is not reported; the callback gets the
            // list position, header views included.
            if (position != -1) {
                onNonSectionItemClick(positionInView);
            }
        }

        public abstract void onNonSectionItemClick(int position);
    }

    /**
     * Source for sections data in the list.
     */
    public interface SectionAdapterSource {

        View getSectionView(int section, View convertView);

        boolean isSectionHeader(int position);

        int getPositionInSection(int positionInView);

        int getCount();

        int getSectionForPosition(int visibleItemPosition);

        int getSectionType();
    }
}
