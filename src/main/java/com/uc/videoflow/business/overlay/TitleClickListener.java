/*
 * Forwards a click on the title row to the owning title view's action listener as action 90021,
 * and does nothing while no listener is set.
 */
package com.uc.videoflow.business.overlay;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {

    final WeMediaTitleView owner;

    TitleClickListener(WeMediaTitleView titleView) {
        owner = titleView;
    }

    @Override
    public void onClick(View view) {
        if (owner.actionListener != null) {
            owner.actionListener.onAction(90021);
        }
    }
}
