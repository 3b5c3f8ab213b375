package com.uc.base.util.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.base.util.list.adapter.ViewBinder;

import java.util.List;

/**
 * A list adapter over the owner's rows: each row is shown by the first {@link ViewBinder} whose
 * data class it is an instance of; a row no binder takes gets an empty view.
 */
public final class SimpleListAdapter extends BaseAdapter {
    /** {@link ListCallbacks.ItemsProvider} under the name the subscribe list uses. */
    public interface DataSource extends ListCallbacks.ItemsProvider {
    }

    /** {@link ListCallbacks.ItemEnabler} under the name the subscribe list uses. */
    public interface EnabledChecker extends ListCallbacks.ItemEnabler {
    }

    private final ListCallbacks.ItemsProvider provider;
    private final ListCallbacks.ItemEnabler enabler;
    private final ViewBinder[] binders;

    SimpleListAdapter(ListCallbacks.ItemsProvider provider, ListCallbacks.ItemEnabler enabler, ViewBinder[] binders) {
        this.provider = provider;
        this.enabler = enabler;
        this.binders = binders;
    }

    private List items() {
        return provider.getItems();
    }

    @Override
    public int getCount() {
        List items = items();
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return binders.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < binders.length; i++) {
            if (binders[i].getDataClass().isInstance(item)) {
                return i;
            }
        }
        return binders.length;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return enabler == null;
    }

    @Override
    public boolean isEnabled(int position) {
        return enabler == null || enabler.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == binders.length) {
            return convertView != null ? convertView : new View(parent.getContext());
        }
        ViewBinder binder = binders[type];
        View view = convertView != null ? convertView : binder.createView();
        binder.bindView(getItem(position), view);
        return view;
    }
}
