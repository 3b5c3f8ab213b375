package com.uc.videoflow.channel.widget.base.refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.videoflow.channel.widget.base.list.ChannelListWidget;
import com.uc.videoflow.channel.widget.header.RefreshHeader;
import com.uc.videoflow.channel.widget.header.RefreshHeaderView;

/**
 * Pull-to-refresh panel around a list. When the list is at its top a downward drag pulls the
 * panel down and shows the header above the list; releasing past the header height starts
 * loading and calls actionCallback.onChannelStop. setRefreshEnabled(...) ends the loading and
 * the header slides away again. An optional header view (setHeaderView) sits above the list and
 * scrolls with it.
 */
public class PullRefreshLayout extends FrameLayout {
    protected final ListView listView;
    protected RefreshHeader header;
    public ChannelListWidget.ScrollEndListener actionCallback;
    public long pullStartTime;
    public boolean pullEnabled = true;
    public boolean scrollable = true;
    public String refreshTag;
    public int refreshMode;
    public String contentId;
    public int contentType;
    /** The header state last set (RefreshHeaderView.STATE_*). */
    public int state;
    private boolean refreshEnabled = true;
    private boolean loading;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    private View listHeader;

    public PullRefreshLayout(Context context, ListView listView) {
        super(context);
        this.listView = listView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called when a released pull starts loading.
     */
    protected void onBeginLoading() {
    }

    /**
     * Enabling ends a running load: the header hides and pulling works again.
     */
    public final void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (loading) {
            loading = false;
            setHeaderState(RefreshHeaderView.STATE_PULL);
            scrollTo(0, 0);
        }
    }

    public final void setHeaderView(View view, int height) {
        if (listHeader != null) {
            listView.removeHeaderView(listHeader);
            listHeader = null;
        }
        if (view != null) {
            view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, height));
            listView.addHeaderView(view);
            listHeader = view;
        }
    }

    /**
     * Starts loading as a released pull does, with mode as the refreshMode; the header is pulled
     * out only for a pull on a scrollable panel.
     */
    public final void dispatchScroll(boolean pull, int mode) {
        if (loading) {
            return;
        }
        refreshMode = mode;
        loading = true;
        onBeginLoading();
        setHeaderState(RefreshHeaderView.STATE_LOADING);
        if (pull && scrollable) {
            scrollTo(0, -headerSize());
        }
        if (actionCallback != null) {
            actionCallback.onChannelStop();
        }
    }

    private int headerSize() {
        return header != null ? header.getSize() : 0;
    }

    /** Whether the panel is at its rest position, with no header pulled out. */
    public final boolean isCollapsed() {
        return getScrollY() == 0;
    }

    private void setHeaderState(int state) {
        this.state = state;
        if (header != null) {
            header.setState(state);
        }
    }

    private boolean listAtTop() {
        return !listView.canScrollVertically(-1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (header != null && child == header.getView()) {
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else if (child == listView) {
                child.layout(0, 0, width, height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullEnabled || !refreshEnabled || loading || header == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && listAtTop()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float pulled = Math.max(0.0f, (event.getY() - downY) / 2.0f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, -(int) pulled);
                setHeaderState(pulled >= headerSize() ? RefreshHeaderView.STATE_RELEASE : RefreshHeaderView.STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= headerSize()) {
                    loading = true;
                    onBeginLoading();
                    setHeaderState(RefreshHeaderView.STATE_LOADING);
                    scrollTo(0, -headerSize());
                    if (actionCallback != null) {
                        actionCallback.onChannelStop();
                    }
                } else {
                    setHeaderState(RefreshHeaderView.STATE_PULL);
                    scrollTo(0, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
