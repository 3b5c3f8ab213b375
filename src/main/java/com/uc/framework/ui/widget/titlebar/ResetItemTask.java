/*
 * Posted by TitleBarItem after a touch ends, and restores its icon alpha when the queue runs it.
 */
package com.uc.framework.ui.widget.titlebar;

final class ResetItemTask implements Runnable {
    final TitleBarItem owner;

    ResetItemTask(final TitleBarItem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.updatePressedState(false);
    }
}
