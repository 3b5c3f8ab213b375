/*
 * Collects a divider height and a selector drawable, then creates a ListView that applies them,
 * backed by the one SimpleListAdapter made in create() from the owner's provider, enabler and
 * binders. Setters only store values; nothing reaches a view until createListView or build, and
 * each call makes a new ListView sharing that adapter.
 */
package com.uc.base.util.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.uc.base.util.list.adapter.ViewBinder;

/** Builds a ListView over a {@link SimpleListAdapter}, with its divider and selector. */
public final class ListViewBuilder {
    private final SimpleListAdapter adapter;
    /**
     * -1 means unset: createListView then leaves the ListView's own divider as it is; any value
     * from 0 up is applied.
     */
    private int dividerHeight = -1;
    private Drawable selector;

    private ListViewBuilder(SimpleListAdapter adapter) {
        this.adapter = adapter;
    }

    public static ListViewBuilder create(ListCallbacks.ItemsProvider provider, ListCallbacks.ItemEnabler enabler, ViewBinder... binders) {
        return new ListViewBuilder(new SimpleListAdapter(provider, enabler, binders));
    }

    /** Returns this builder, for chaining after create(). */
    public ListViewBuilder configure() {
        return this;
    }

    public ListViewBuilder prepare() {
        return this;
    }

    public void setDividerHeight(int height) {
        this.dividerHeight = height;
    }

    /** The divider height (0 hides the divider). */
    public void setColumnCount(int count) {
        setDividerHeight(count);
    }

    public void setSelector(Drawable selector) {
        this.selector = selector;
    }

    public void setPlaceholder(Drawable drawable) {
        setSelector(drawable);
    }

    public ListView createListView(Context context) {
        ListView listView = new ListView(context);
        if (dividerHeight >= 0) {
            // Zero also drops the divider drawable, so setDividerHeight(0) leaves no divider line
            // at all.
            if (dividerHeight == 0) {
                listView.setDivider(null);
            }
            listView.setDividerHeight(dividerHeight);
        }
        if (selector != null) {
            listView.setSelector(selector);
        }
        listView.setAdapter(adapter);
        return listView;
    }

    public ListView build(Context context) {
        return createListView(context);
    }
}
