package com.uc.videoflow.business.newuserguide;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class InterestKeyListener implements DialogInterface.OnKeyListener {
    final InterestGuide owner;

    InterestKeyListener(InterestGuide paramInterestGuide) {
        this.owner = paramInterestGuide;
    }

    @Override
    public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        return true;
    }
}
