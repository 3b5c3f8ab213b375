/*
 * Builds the title area of the picture viewer: an opaque black frame holding a PicViewTitleBar in
 * mode 1. The bar fills the width, is titlebar_height tall, and has a top margin equal to the
 * status bar height, so it sits below the status bar.
 */
package com.uc.videoflow.business.picview.detail;

import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContext;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.business.picview.PicViewTitleBar;
import com.uc.videoflow.webcontent.webwindow.TitleContainer;

public final class PicViewTitleContainer extends TitleContainer {
    @Override
    public final boolean hasContent() {
        // True once any content view has been set.
        return this.content != null;
    }

    @Override
    protected final View createContentView() {
        // Views are built on the context held by AppContext, and the title bar is given a null
        // listener.
        FrameLayout frameLayout = new FrameLayout(AppContext.mContext);
        frameLayout.setBackgroundColor(-16777216);
        PicViewTitleBar picViewTitleBar = new PicViewTitleBar(AppContext.mContext, null);
        picViewTitleBar.setMode(1);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height));
        layoutParams.topMargin = SystemHelper.getStatusBarHeight();
        frameLayout.addView(picViewTitleBar, layoutParams);
        return frameLayout;
    }
}
