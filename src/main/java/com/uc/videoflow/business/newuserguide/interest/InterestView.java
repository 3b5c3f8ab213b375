/*
 * Lays out the interest selection screen: the header on top and, below it, a three-column grid fed
 * with the shared list from InterestData.Holder. This view is the header's event listener. It
 * handles event 382 itself by switching the header between skip and confirm styles. Every other
 * event, such as the 383 from the header button, is passed on to its own callback.
 */
package com.uc.videoflow.business.newuserguide.interest;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

public final class InterestView extends LinearLayout implements EventListener {
    private EventListener callback;
    private InterestHeader header;
    private GridView grid;

    public InterestView(Context context, EventListener eventListener) {
        super(context);
        this.callback = eventListener;
        setOrientation(LinearLayout.VERTICAL);
        setPadding((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6), 0, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6), (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6));
        this.header = new InterestHeader(getContext(), this);
        addView(this.header, new LinearLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_52)));

        this.grid = new GridView(getContext());
        // A transparent selector (colour 0) removes the grid's default press highlight.
        this.grid.setSelector(new ColorDrawable(0));
        InterestAdapter interestAdapter = new InterestAdapter(this);
        this.grid.setAdapter(interestAdapter);
        this.grid.setHorizontalSpacing((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4));
        this.grid.setVerticalSpacing((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_4));
        this.grid.setNumColumns(3);
        this.grid.setVerticalScrollBarEnabled(false);
        addView(this.grid);

        // The adapter gets the singleton's list itself rather than a copy, so flags set on those
        // objects are the ones hasSelectedItem reads.
        interestAdapter.items = InterestData.Holder.getInstance().items;
        interestAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean handleEvent(int eventId, EventMessage eventMessage, EventMessage eventMessage2) {
        boolean handled = true;
        switch (eventId) {
            case 382:
                InterestHeader interestHeader = this.header;
                // XOR with true negates the result: skip mode is wanted when no tag counts as
                // selected, and confirm mode when one does.
                boolean hasSelectedItem = InterestData.Holder.getInstance().hasSelectedItem() ^ true;
                // The button is restyled only when the mode actually changes, so repeated 382
                // events with the same selection do nothing.
                if (interestHeader.skipMode != hasSelectedItem) {
                    interestHeader.skipMode = hasSelectedItem;
                    if (interestHeader.skipMode) {
                        interestHeader.actionButton.setBackgroundColor(ThemeManager.getInstance().theme.getColor("transparent"));
                        interestHeader.actionButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_light_grey"));
                        interestHeader.actionButton.setText(ThemeUtil.getStringById(R.string.interest_select_skip));
                        break;
                    }
                    // Confirm mode uses a black background, yellow text and the ok label.
                    interestHeader.actionButton.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_black"));
                    interestHeader.actionButton.setTextColor(ThemeManager.getInstance().theme.getColor("default_yellow"));
                    interestHeader.actionButton.setText(ThemeUtil.getStringById(R.string.interest_select_ok));
                    break;
                }
                break;
            default:
                handled = false;
                break;
        }
        // Event 382 is consumed here and returns true; every other event returns whatever the
        // outer callback returns.
        return handled ? true : this.callback.handleEvent(eventId, eventMessage, eventMessage2);
    }
}
