package com.uc.videoflow.business.mine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The mine window's body: header (1001), top area, a row of five entries (10001-10005), the
 * account buttons and a hint line that the panel toggle shows and hides.
 */
public class MineContentView extends LinearLayout {

    /** The five entries of the mine window. */
    public static final class EntryRow extends LinearLayout {
        public final View firstEntry;
        public final View secondEntry;
        public final View thirdEntry;
        public final View fourthEntry;
        public final View fifthEntry;

        EntryRow(Context context) {
            super(context);
            firstEntry = entry(context, 10001);
            secondEntry = entry(context, 10002);
            thirdEntry = entry(context, 10003);
            fourthEntry = entry(context, 10004);
            fifthEntry = entry(context, 10005);
        }

        private View entry(Context context, int id) {
            TextView view = new TextView(context);
            view.setId(id);
            addView(view, new LayoutParams(0, -2, 1));
            return view;
        }
    }

    public View.OnClickListener clickListener;
    public final View headerView;
    public final MineTopView topView;
    public final EntryRow entryRow;
    public final AccountActionView actionView;
    public final TextView hintText;

    public MineContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setId(1001);
        topView = new MineTopView(context);
        entryRow = new EntryRow(context);
        actionView = new AccountActionView(context);
        hintText = new TextView(context);
        hintText.setVisibility(GONE);
        addView(headerView);
        addView(topView);
        addView(entryRow);
        addView(actionView);
        addView(hintText);
    }

    /** The panel toggle shows or hides the hint line. */
    public void onPanelClick() {
        hintText.setVisibility(hintText.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
