package com.uc.videoflow.business.account;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.videoflow.business.account.core.AccountService;

/** The signed-in user's card on the mine tab: header and an action row. */
public class AccountCard extends LinearLayout {

    /** Taps on the card: the head edits the profile, the action row changes the avatar. */
    public interface AccountCardListener {
        void onVipClick();

        void onRechargeClick();
    }

    public final AccountCardHeader header;
    public final TextView actionView;

    public AccountCard(Context context) {
        super(context);
        setOrientation(VERTICAL);
        header = new AccountCardHeader(context);
        actionView = new TextView(context);
        addView(header);
        addView(actionView);
    }

    public void bindData(MineData data) {
        header.bind(data);
    }

    /** Binds the current account again. */
    public void refreshAccount() {
        if (AccountService.getInstance().isLoggedIn()) {
            bindData(new MineData(AccountService.getInstance().getCurrentAccount()));
        }
    }
}
