/*
 * Bridges a check-box change to its item: copies the new state into the item's Selectable, then
 * sends event code 40 with null arguments to its dispatcher, skipping either step when that target
 * is null.
 */
package com.uc.videoflow.base.section;

final class CheckListener implements CheckBoxView.OnCheckedChangeListener {

    final CheckableItemView owner;

    CheckListener(CheckableItemView itemView) {
        owner = itemView;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        if (owner.selectable != null)
            owner.selectable.setSelected(isChecked);
        if (owner.dispatcher != null) {
            owner.dispatcher.handleEvent(40 , null , null);
        }
    }
}
