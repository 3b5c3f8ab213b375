/*
 * Posted by TitleBarBack after a touch ends, and clears its pressed look when the queue runs it.
 */
package com.uc.framework.ui.widget.titlebar;

final class ResetBackTask implements Runnable
{
    final TitleBarBack owner;
    
    ResetBackTask(final TitleBarBack owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.updatePressedState(false);
    }
}
