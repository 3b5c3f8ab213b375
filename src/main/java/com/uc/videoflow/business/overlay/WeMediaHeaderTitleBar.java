/*
 * Title bar strip for the header view: a ChatItemBase that supplies neither a content view nor an
 * action bar, and keeps a reference to its header.
 */
package com.uc.videoflow.business.overlay;

import android.content.Context;
import android.view.View;

import com.uc.framework.ui.widget.titlebar.action.ActionBar;

final class WeMediaHeaderTitleBar extends ChatItemBase {
    final WeMediaHeaderView headerView;

    WeMediaHeaderTitleBar(WeMediaHeaderView header, Context context) {
        super(context);
        this.headerView = header;
        // The header's follow button sits where the more button would be.
        setActionVisibility(GONE);
    }

    @Override
    protected final View getContentView() {
        return null;
    }

    @Override
    protected final ActionBar createBackground() {
        return null;
    }
}
