/*
 * Base title bar laid out in a RelativeLayout. The back button sits at the left, the title to its
 * right, the action bar from the subclass's createActionBar at the right, and a search button,
 * which starts gone, to the action bar's left. The constructor builds the views, applies theme
 * resources, then attaches click listeners, in that order. Every interaction ends as one integer
 * id sent to the OnTitleBarActionListener: back sends 90001, search sends 90022, and action items
 * send their own item id through onItemClick.
 */
package com.uc.framework.ui.widget.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.titlebar.actionbar.ActionBar;
import com.uc.videoflow.R;

import java.util.List;

public abstract class TitleBarBase extends RelativeLayout implements View.OnClickListener, ActionBar.OnItemClickListener {
    protected ActionBar actionBar;
    private int backgroundColor;
    private String backgroundColorKey;
    protected Button backButton;
    protected OnTitleBarActionListener listener;
    protected Button searchButton;
    protected TextView titleView;
	/**
	 * When set, initResource uses backgroundColor instead of the theme color under
	 * backgroundColorKey.
	 */
	private boolean useCustomBackground;

    /**
     * Called from createViews inside the constructor, so implementations run before any subclass
     * constructor body or field initializer.
     */
    public abstract ActionBar createActionBar();

    public TitleBarBase(final Context context, final OnTitleBarActionListener onTitleBarActionListener) {
        super(context);
		this.backgroundColorKey = "default_background_color";
		this.backgroundColor = -1;
		this.useCustomBackground = false;
        this.setListener(onTitleBarActionListener);
        // createViews must come first, because initResource and the listener calls below
        // dereference the views it creates.
        this.createViews();
        this.initResource();
        this.backButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
    }
    
    protected final void setListener(final OnTitleBarActionListener listener) {
        this.listener = listener;
    }
    
    /**
     * Overrides that use these views or their ids must call super first. Later layout rules refer
     * to ids set here.
     */
    protected void createViews() {
        (this.backButton = new Button(this.getContext())).setId(R.id.title_bar_back);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width));
        // 9 is ALIGN_PARENT_LEFT and 15 is CENTER_VERTICAL, giving a square button of item width
        // at the left edge.
        layoutParams.addRule(9);
        layoutParams.addRule(15);
        layoutParams.leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
        this.addView(this.backButton, layoutParams);
        (this.titleView = new TextView(this.getContext())).setId(R.id.title_bar_title);
        this.titleView.setGravity(17);
        this.titleView.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.defaultwindow_title_text_size));
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // 13 is CENTER_IN_PARENT and 1 is RIGHT_OF the back button.
        layoutParams2.addRule(13);
        layoutParams2.leftMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
        layoutParams2.addRule(1, R.id.title_bar_back);
        this.addView(this.titleView, layoutParams2);

        (this.actionBar = this.createActionBar()).setId(R.id.title_bar_actionbar);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        // 11 is ALIGN_PARENT_RIGHT.
        layoutParams3.addRule(11);
        layoutParams3.addRule(15);
        layoutParams3.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_left_margin);
        this.addView(this.actionBar, layoutParams3);

        (this.searchButton = new Button(this.getContext())).setId(R.id.title_bar_search);
        // Gone (8) and placed by rule 0, which is LEFT_OF the action bar. Nothing in this class
        // makes it visible.
        this.searchButton.setVisibility(8);
        final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width), (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_item_width));
        layoutParams4.addRule(15);
        layoutParams4.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_titlebar_right_margin);
        layoutParams4.addRule(0, R.id.title_bar_actionbar);
        this.addView(this.searchButton, layoutParams4);
    }
    
    /**
     * Shared by construction and onThemeChanged, so both apply the same theme lookups. The back
     * and search drawables come from fixed asset names.
     */
    private void initResource() {
        int backgroundColor;
        if (this.useCustomBackground) {
            backgroundColor = this.backgroundColor;
        }
        else {
            backgroundColor = ThemeManager.getInstance().resources.getColor(this.backgroundColorKey);
        }
        this.setBackgroundColor(backgroundColor);
        this.backButton.setBackgroundDrawable(ThemeUtil.getDrawable("infoflow_titlebar_back.png"));
        this.titleView.setTextColor(ThemeManager.getInstance().resources.getColor("default_black"));
        this.searchButton.setBackgroundDrawable(ThemeUtil.getDrawable("wemedia_search_icon.png"));
    }
    
    public void onThemeChanged() {
        this.initResource();
        this.actionBar.onThemeChanged();
    }
    
    /** Re-reads the bar's resources and redraws it. */
    public void refresh() {
        this.onThemeChanged();
        this.invalidate();
    }

    public final void setTitle(final String text) {
        this.titleView.setText(text);
    }
    
    public final void centerTitle() {
        // New params hold only CENTER_IN_PARENT, which drops the left margin and the
        // right-of-back-button rule. The title then centers in the whole bar.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        this.titleView.setLayoutParams(layoutParams);
        this.titleView.invalidate();
    }
    
    /**
     * Delegates to the action bar. EditableTitleBar uses this to switch between its edit item and
     * its delete and cancel items.
     */
    public final void setActions(final List<TitleBarItem> actions) {
        this.actionBar.setActions(actions);
    }

    @Override
    public final void onItemClick(final ItemFrame itemFrame) {
        if (this.listener != null) {
            this.listener.onAction(itemFrame.getItemId());
        }
    }
    
    @Override
    public void onClick(final View view) {
        if (this.listener != null) {
            if (view.equals(this.backButton)) {
                this.listener.onAction(90001);
            }
            else if (view.equals(searchButton)) {
                this.listener.onAction(90022);
            }
        }
    }
}
