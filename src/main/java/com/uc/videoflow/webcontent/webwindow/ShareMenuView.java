/*
 * Bottom panel with two rows of share targets separated by a divider; the second row is visible
 * only when a second list is supplied. Callers fill the rows with setMenuItems or setItems, give
 * both rows one ShareItemListener, and call reset to empty them before refilling. The vertical
 * menu layout built in the constructor becomes the panel's contentView.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.system.context.ContextHolder;
import com.uc.framework.BasePanel;
import com.uc.framework.resources.ThemeManager;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

import java.util.ArrayList;

public final class ShareMenuView extends BasePanel
{
	/**
	 * 布局
	 */
	private LinearLayout menuContainer;
	/**
	 * 第一行的分享菜单
	 */
	private ViewClickDispatcher firstMenuList;
	/**
	 * 第二行分享菜单
	 */
	private ViewClickDispatcher secondMenuList;
	/**
	 * 分割线
	 */
	private View divider;

	public ShareMenuView(Context context) {
		super(context);

		menuContainer = new LinearLayout(context);
		menuContainer.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_background_color"));
		menuContainer.setOrientation(LinearLayout.VERTICAL);

		// The panel's own layout params anchor it to the bottom-left of its host.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// Here -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
		LinearLayout.LayoutParams firstMenuParams = new LinearLayout.LayoutParams(-1, -2);
		firstMenuParams.gravity = Gravity.LEFT;
		firstMenuParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_share_menu_topmargin);
		// Both rows are built with the application context from ContextHolder rather than the
		// context passed in.
		firstMenuList = new ViewClickDispatcher(ContextHolder.mContext);
		menuContainer.addView(firstMenuList, firstMenuParams);

		int dividerTopMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_menu_divider_topmargin);

		divider = new View(getContext());
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_menu_divider_height));
		dividerParams.topMargin = dividerTopMargin;
		dividerParams.leftMargin = 0;
		dividerParams.rightMargin = 0;
		divider.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_10_black"));
		menuContainer.addView(divider, dividerParams);

		LinearLayout.LayoutParams secondMenuParams = new LinearLayout.LayoutParams(-1, -2);
		secondMenuParams.gravity = Gravity.LEFT;
		secondMenuList = new ViewClickDispatcher(ContextHolder.mContext);
		secondMenuParams.topMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_other_menu_topmargin);
		secondMenuParams.bottomMargin = (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_other_menu_bottommargin);
		menuContainer.addView(secondMenuList, secondMenuParams);

		// 把菜单布局设为面板内容
		View content = menuContainer;
		// The content is detached from any old parent first, because Android throws if a view that
		// already has a parent is added again.
		if (content != null) {
			if (content.getParent() != null) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			// Any earlier content is removed without requesting a new layout pass before the menu
			// takes its place.
			if (contentView != null && contentView.getParent() != null) {
				removeViewInLayout(contentView);
			}
			contentView = content;
			addView(content);
		}
	}

	/**
	 * 设置背景颜色
	 */
	public final void setMenuBackground(int bgColor) {
		// Colors the panel's background view, which is separate from the menu's own background;
		// nothing happens if it is absent.
		if (backgroundView != null) {
			backgroundView.setBackgroundColor(bgColor);
		}
	}

	/**
	 * 设置分享平台点击回调接口
	 */
	public final void setMenuListener(ViewClickDispatcher.ShareItemListener shareListener) {
		// Both rows report taps to the same listener.
		firstMenuList.listener = shareListener;
		secondMenuList.listener = shareListener;
	}

	/**
	 * setShareClickListener, setItems and setMaskColor only forward to setMenuListener,
	 * setMenuItems and setMenuBackground.
	 */
	public final void setShareClickListener(ViewClickDispatcher.ShareItemListener shareListener) {
		setMenuListener(shareListener);
	}

	public final void setItems(ArrayList list1, ArrayList list2) {
		setMenuItems(list1, list2);
	}

	public final void setMaskColor(int color) {
		setMenuBackground(color);
	}

	/** Empties both rows before the panel is filled again. */
	public final void reset() {
		// Empties both rows and hides the second one, so a later fill with no second list leaves
		// it hidden.
		firstMenuList.setItems(new ArrayList());
		secondMenuList.setItems(new ArrayList());
		secondMenuList.setVisibility(View.GONE);
	}

	/**
	 * 设置分享平台数据
	 * 
	 * @param list1
	 *            第一行分享平台
	 * @param list2
	 *            第二行分享平台
	 */
	public final void setMenuItems(ArrayList list1, ArrayList list2) {
		// A null first list keeps the first row's previous items; a null second list hides that
		// row but does not clear its items.
		if (list1 != null) {
			firstMenuList.setItems(list1);
		}
		if (list2 != null) {
			secondMenuList.setVisibility(View.VISIBLE);
			secondMenuList.setItems(list2);
		} else {
			secondMenuList.setVisibility(View.GONE);
		}
	}

	@Override
	public final void refreshTheme() {
		super.refreshTheme();
		// Reapplies the theme colors for the divider and background, then lets each row refresh
		// its own items.
		divider.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_10_black"));
		menuContainer.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_background_color"));
		if (firstMenuList != null) {
			firstMenuList.refreshTheme();
		}
		if (secondMenuList != null) {
			secondMenuList.refreshTheme();
		}
	}
}
