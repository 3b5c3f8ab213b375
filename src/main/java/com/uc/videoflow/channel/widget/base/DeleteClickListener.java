package com.uc.videoflow.channel.widget.base;

import android.view.View;

/**
 * Passes a click on the bottom bar's delete icon to the bar's delete listener, when one is set.
 */
final class DeleteClickListener implements View.OnClickListener {
    final CardBottomBar bottomBar;

    DeleteClickListener(CardBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public final void onClick(View view) {
        if (bottomBar.deleteClickListener != null) {
            bottomBar.deleteClickListener.onClick(view);
        }
    }
}
