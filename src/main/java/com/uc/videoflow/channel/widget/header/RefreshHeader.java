package com.uc.videoflow.channel.widget.header;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ThemeUtil;

/**
 * The header of a pull-to-refresh panel: its view and the height a pull must pass to refresh.
 */
public final class RefreshHeader {
    public final RefreshHeaderView headerView;
    private final int size;

    public RefreshHeader(Context context) {
        headerView = new RefreshHeaderView(context);
        size = ThemeUtil.dipToPixel(60.0f);
    }

    public final View getView() {
        return headerView;
    }

    public final int getSize() {
        return size;
    }

    public final void setState(int state) {
        headerView.setState(state);
    }
}
