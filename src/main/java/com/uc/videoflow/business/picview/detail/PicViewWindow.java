/*
 * Base window of the picture viewer: a black window whose drawer is a PicViewScrollDrawer, with a
 * title bar and a bottom comment bar that are built lazily. initCommentBar builds the comment bar
 * once from four actions and then always runs initTitleBar. Both bars start GONE and are shown or
 * hidden by the drawer during drags and by callers through showBars, hideBars and showTitleBar.
 * release detaches every content child and drops both bars, so the next showBars builds them
 * afresh. The toolbar, back and action callbacks do nothing here.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.SystemHelper;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.BaseWindow;
import com.uc.framework.DrawerConfig;
import com.uc.framework.WindowCallback;
import com.uc.framework.WindowLayout;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;
import com.uc.videoflow.business.picview.PicViewCommentBar;
import com.uc.videoflow.business.picview.PicViewTitleBar;
import com.uc.videoflow.business.picview.PicViewToolbar;
import com.uc.videoflow.webcontent.toolbar.action.ActionGroup;
import com.uc.videoflow.webcontent.toolbar.action.InfoFlowAction;
import com.uc.videoflow.webcontent.webwindow.ActionListener;
import com.uc.videoflow.webcontent.webwindow.CommentBar;

import java.util.ArrayList;
import java.util.List;

public abstract class PicViewWindow extends BaseWindow implements PicViewToolbar.ToolbarListener, ActionListener {
    public CommentBar commentBar = null;
    public WindowCallback callbacks;
    public PicViewTitleBar titleBar = null;
    /**
     * Written by the scroll drawer: "2" while dragging, "1" when idle, empty before any scroll.
     */
    public String scrollState = "";
    /**
     * When true, the drawer does not bring the bars back after a drag, though it can still hide
     * them.
     */
    public boolean locked;
    /** Black layer behind the pictures; its image alpha drops to 0 while the window is dragged. */
    public android.widget.ImageView backgroundView;

    public PicViewWindow(Context context, DrawerConfig drawerConfig, WindowCallback callbacks2) {
        super(context, drawerConfig, BaseWindow.WindowType.NORMAL);
        this.callbacks = callbacks2;
        PicViewScrollDrawer scrollDrawer = new PicViewScrollDrawer(this, this, this.drawerConfig);
        scrollDrawer.state = 3;
        this.drawer = scrollDrawer;
        // contentView is painted black here; titleBar is still null at this point, so its theme
        // hook is skipped.
        updateTheme();
        setBackgroundColor(-16777216);
        this.setMode(2);
    }

    @Override
    public void updateTheme() {
        super.updateTheme();
        // Content stays black after every theme change, whatever the theme's own background is.
        this.contentView.setBackgroundColor(-16777216);
        if (this.titleBar != null) {
            this.titleBar.onThemeChange();
        }
    }

    @Override
    public void onToolbarItemClick(int itemID) {
    }

    @Override
    public void onBackClick(View v) {
    }

    @Override
    public void onAction(int action, int type, Object data) {
    }

    protected void initCommentBar() {
        // Built only once; later calls go straight to initTitleBar, which is guarded the same way.
        if (this.commentBar == null) {
            this.commentBar = new CommentBar(getContext());
            ActionGroup ag = new ActionGroup();
            List items = new ArrayList();
            // The first action carries a PicViewCommentBar view instead of an icon.
            InfoFlowAction item = new InfoFlowAction();
            item.id = "add_comment_item";
            item.view = new PicViewCommentBar(getContext());
            items.add(item);
            // The second action starts from createDefault and takes the comment icon; this and the
            // next two icons use half alpha.
            InfoFlowAction item2 = InfoFlowAction.createDefault();
            item2.icon = "picviewer_comment.png";
            item2.mAlpha = 0.5f;
            items.add(item2);
            InfoFlowAction item3 = new InfoFlowAction();
            item3.id = "favo_item";
            item3.icon = "picviewer_collect.png";
            item3.mAlpha = 0.5f;
            items.add(item3);
            InfoFlowAction item4 = new InfoFlowAction();
            item4.id = "share_item";
            item4.icon = "share_icon_light.png";
            item4.mAlpha = 0.5f;
            items.add(item4);
            ag.items = items;
            this.commentBar.setData(ag);
            this.commentBar.listener = this;
            // The bar is added GONE to contentView, with the toolbar_height dimension as its
            // height and layout type 3; the title bar uses type 2.
            if (this.commentBar != null) {
                this.commentBar.setVisibility(8);
                ViewGroup viewGroup = this.contentView;
                CommentBar commentBar2 = this.commentBar;
                ResourceStrings theme = ThemeManager.getInstance().theme;
                int height = ResourceStrings.getDimensionSize(R.dimen.toolbar_height);
                WindowLayout.WindowLayoutParams windowLayoutParams = new WindowLayout.WindowLayoutParams(height);
                windowLayoutParams.type = 3;
                viewGroup.addView(commentBar2, windowLayoutParams);
            }
        }
        // Runs even when the comment bar already exists, so initCommentBar always leaves both bars
        // built.
        initTitleBar();
    }

    public final void initTitleBar() {
        if (this.titleBar == null) {
            this.titleBar = new PicViewTitleBar(getContext(), this);
            int height = (int) ThemeUtil.getDimensionSize(R.dimen.titlebar_height);
            WindowLayout.WindowLayoutParams windowLayoutParams = new WindowLayout.WindowLayoutParams(height);
            windowLayoutParams.type = 2;
            // Added GONE; showBars or showTitleBar make it visible.
            this.titleBar.setVisibility(8);
            this.contentView.addView(this.titleBar, windowLayoutParams);
        }
    }

    public final int getTitleBarVisibility() {
        if (this.titleBar != null) {
            return this.titleBar.getVisibility();
        }
        // Reports GONE (8) before the title bar exists, so the drawer treats the bars as hidden
        // and may call showBars, which creates them.
        return 8;
    }

    /**
     * Creates both bars on first use and makes them VISIBLE (a gallery whose item has no id shows
     * its title bar alone, through showTitleBar).
     */
    public void showBars() {
        initCommentBar();
        if (this.commentBar != null) {
            this.commentBar.setVisibility(0);
        }
        if (this.titleBar != null) {
            this.titleBar.setVisibility(0);
        }
    }

    public final void hideBars() {
        if (this.commentBar != null) {
            this.commentBar.setVisibility(8);
        }
        if (this.titleBar != null) {
            // The title bar becomes INVISIBLE (4) and keeps its layout space, while the comment
            // bar becomes GONE.
            this.titleBar.setVisibility(4);
        }
    }

    public final void showTitleBar() {
        // Does nothing before initTitleBar has run.
        if (this.titleBar != null) {
            this.titleBar.setVisibility(0);
        }
    }

    public void release() {
        // With both references null, the next showBars or initTitleBar builds new bars.
        this.contentView.removeAllViews();
        this.commentBar = null;
        this.titleBar = null;
    }

    @Override
    protected void onStateChanged(byte state) {
        super.onStateChanged(state);
        // States 1 and 2 hide the system bars; other states leave them as they are.
        switch (state) {
            case 1:
            case 2:
                SystemHelper.setBarsHidden(true);
                break;
            default:
                break;
        }
    }
}
