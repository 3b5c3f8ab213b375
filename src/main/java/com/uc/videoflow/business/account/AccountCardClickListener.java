package com.uc.videoflow.business.account;

import android.view.View;

/** The card's action row asks the listener for the avatar change. */
public final class AccountCardClickListener implements View.OnClickListener {
    final AccountCard card;
    final AccountCard.AccountCardListener listener;

    public AccountCardClickListener(AccountCard card, AccountCard.AccountCardListener listener) {
        this.card = card;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRechargeClick();
        }
    }
}
