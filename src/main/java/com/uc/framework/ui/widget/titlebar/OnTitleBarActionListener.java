/*
 * Receives the integer action id of whichever title bar control was activated.
 */
package com.uc.framework.ui.widget.titlebar;

public interface OnTitleBarActionListener {
    void onAction(int actionId);
}
