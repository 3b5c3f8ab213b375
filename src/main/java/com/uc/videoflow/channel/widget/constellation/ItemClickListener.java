/*
 * Records a tapped row as the dialog's pending choice: it stores the row's name and index and
 * refreshes the adapter so the check mark moves; nothing is reported until confirm.
 */
package com.uc.videoflow.channel.widget.constellation;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ConstellationDialog dialog;

    ItemClickListener(ConstellationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions at or beyond the adapter's count are ignored.
        if (position < dialog.adapter.getCount()) {
            dialog.selectedName = ((ConstellationDialog.Constellation) dialog.adapter.items.get(position)).name;
            dialog.selectedIndex = position;
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
