/*
 * Bridges the edit-mode checkbox to EditableTitleBar. Each check change asks the bar's
 * SelectionCounter for the new count and displays it; with no counter set, nothing happens.
 */
package com.uc.framework.ui.widget.titlebar;

import com.uc.videoflow.base.section.CheckBoxView;

final class SelectionListener implements CheckBoxView.OnCheckedChangeListener
{
    final EditableTitleBar owner;
    
    SelectionListener(final EditableTitleBar owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCheckedChanged(final boolean checked) {
        if (this.owner.counter != null) {
            this.owner.updateCount(this.owner.counter.countSelected(checked));
        }
    }
}
