/*
 * Forwards spinner selections to the window: picking the item at a position calls
 * TestServerWindow.showGroup with that position, and clearing the selection does nothing.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final TestServerWindow outer;

    SpinnerSelectionListener(TestServerWindow outer) {
        this.outer = outer;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        TestServerWindow.showGroup(this.outer, position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
