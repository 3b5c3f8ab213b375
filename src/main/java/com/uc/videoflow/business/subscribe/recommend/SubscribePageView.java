/*
 * Lays out the tag-picking page from top to bottom: a title and subtitle header, a switch row with
 * a divider line, refresh icon and switch text, a RecommendGridView of tags, a bottom divider, and
 * a go button. handleClick spins the refresh icon and refreshes the grid. updateTags then hands in
 * new items and ends the spin no sooner than 500 ms after it began, using the shared
 * delayedRefresh task. As a FollowObserver, onChanged enables the go button from a stored integer
 * value.
 */
package com.uc.videoflow.business.subscribe.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.device.ScreenUtil;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.prefs.PrefsStore;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.follow.FollowObserver;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.List;

@SuppressLint({"ViewConstructor"})
public final class SubscribePageView extends LinearLayout implements FollowObserver {

	EventListener dispatcher;
	// One ClearAnimationTask, created lazily by scheduleRefresh; keeping a single instance lets
	// updateTags cancel the pending stop.
	public Runnable delayedRefresh;
	private View divider;
	RecommendGridView listView;
	public ImageView refreshIcon;
	public Animation refreshAnimation;
	// The switch row is 6% of this height, e.g. 96 px for 1600 px.
	private int screenHeight;
	private TextView goButton,titleView, subTitleView;
	private View bottomDivider;
	private int horizontalPadding, headerHeight, itemMargin;
	private TextView switchText;

	public SubscribePageView(Context context,EventListener eventListener) {
		this(context, eventListener, ScreenUtil.getScreenHeight());
	}

	public SubscribePageView(Context context,EventListener eventListener, int screenHeight){
		super(context);
		dispatcher = eventListener;
		this.screenHeight = screenHeight;
		setOrientation(1);
		// On a 1080 px wide screen the side padding is 108 px and the grid margin is 32 px, since
		// 32.4 is truncated by the int cast.
		horizontalPadding = (int)((float)ScreenUtil.getScreenWidth() * 0.1F);
		headerHeight = (int)((float)screenHeight * 0.06F);
		itemMargin = (int)((float)ScreenUtil.getScreenWidth() * 0.03F);
		titleView = new TextView(context);
		titleView.setText(ThemeUtil.getStringById(R.string.tag_init_main_title));
		titleView.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_20));
		subTitleView = new TextView(context);
		subTitleView.setText(ThemeUtil.getStringById(R.string.tag_init_sub_title));
		subTitleView.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_14));
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		header.addView(titleView,new LinearLayout.LayoutParams(-2,-2));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.topMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_10);
		header.addView(subTitleView, lp);
		// Height 0 with weight 1: the header and the go-button frame share the leftover height
		// equally.
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(-1,0);
		headerLayoutParams.weight = 1.0F;
		addView(header,headerLayoutParams);
		divider = new View(context);
		refreshIcon = new ImageView(context);
		switchText = new TextView(context);
		switchText.setText(ThemeUtil.getStringById(R.string.tag_init_switch));
		switchText.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
		LinearLayout switchWidget = new LinearLayout(context);
		switchWidget.setOrientation(LinearLayout.HORIZONTAL);
		switchWidget.setGravity(Gravity.CENTER);
		switchWidget.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_1));
		dividerLayoutParams.weight = 1.0F;
		dividerLayoutParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_7);
		switchWidget.addView(divider,dividerLayoutParams);
		LinearLayout.LayoutParams refreshLayoutParams = new LinearLayout.LayoutParams((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12),(int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_12));
		refreshLayoutParams.rightMargin = (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_6);
		switchWidget.addView(refreshIcon,refreshLayoutParams);
		switchWidget.addView(switchText, new LinearLayout.LayoutParams(-2, -2));
		addView(switchWidget, new LinearLayout.LayoutParams(-1, headerHeight));
		TaskScheduler.post(2, new ExpandTouchAreaTask(this));
		listView = new RecommendGridView(getContext(),dispatcher,6,0);
		LinearLayout.LayoutParams listViewLayoutParams = new LinearLayout.LayoutParams(-1, -2);
		listViewLayoutParams.leftMargin = itemMargin;
		listViewLayoutParams.rightMargin = itemMargin;
		addView(listView,listViewLayoutParams);
		bottomDivider = new View(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_1));
		lp2.leftMargin = horizontalPadding;
		lp2.rightMargin = horizontalPadding;
		 addView(bottomDivider, lp2);
		 goButton = new TextView(context);
		 goButton.setText(ThemeUtil.getStringById(R.string.tag_init_go_to_channel));
		 goButton.setTextSize(0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_18));
		 goButton.setGravity(Gravity.CENTER);
		 // The button starts disabled; onChanged enables it once the stored value is above zero.
		 goButton.setEnabled(false);
		 FrameLayout frameLayout = new FrameLayout(context);
		 FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-2, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_38));
		 fl.gravity = 17;
		 frameLayout.addView(goButton, fl);
		 LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, 0);
		 lp3.weight = 1.0F;
		 addView(frameLayout, lp3);
		 // This comes last because it wires listeners and colors onto the views created above and
		 // registers the page with FollowManager.
		 Initialize();
	}

	// Receives newly fetched tags and ends the refresh spin.
	public final void updateTags(List list) {
		if (refreshIcon != null) {
			// keep the refresh animation running for at least 500 ms
			long l = 500L;
			if (refreshAnimation != null)
				l = AnimationUtils.currentAnimationTimeMillis() - refreshAnimation.getStartTime();
			// Drops any pending stop so that a second one isn't stacked on top of it.
			TaskScheduler.cancel(delayedRefresh);
			if (l < 500L)
				scheduleRefresh(500L - l);
			else
				refreshIcon.clearAnimation();
		}
		// A null or empty list keeps the grid's current items.
		if (list != null && !list.isEmpty()) {
			listView.items = list;
			listView.refresh();
		}
	}

	/**
	 * The switch / refresh click: spins the refresh icon and shows another pick of recommended
	 * tags; the spin stops after at least 500 ms (updateTags / scheduleRefresh).
	 */
	static void handleClick(SubscribePageView page) {
		if (page.refreshIcon != null) {
			// The animation is created once and reused on later clicks.
			if (page.refreshAnimation == null) {
				// Rotates about the icon's own center (relative type 1, pivot 0.5), one turn per
				// 500 ms, repeating without end (-1) until the animation is cleared.
				android.view.animation.RotateAnimation rotate = new android.view.animation.RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
				rotate.setDuration(500L);
				rotate.setRepeatCount(-1);
				page.refreshAnimation = rotate;
			}
			page.refreshIcon.startAnimation(page.refreshAnimation);
		}
		page.listView.refresh();
		// Stops the spin after 500 ms unless updateTags cancels and reschedules the stop first.
		page.scheduleRefresh(500L);
	}

	public final void scheduleRefresh(long l) {
		// Lazy creation keeps one ClearAnimationTask, so cancel and postDelayed act on the same
		// runnable.
		if (delayedRefresh == null)
			delayedRefresh = new ClearAnimationTask(this);
		TaskScheduler.postDelayed(2, delayedRefresh, l);
	}

	private void Initialize(){
		OnClickListener clickListener = new ReportClickListener(this);
		switchText.setOnClickListener(clickListener);
		refreshIcon.setOnClickListener(clickListener);
		goButton.setOnClickListener(new SubscribeClickListener(this));
		titleView.setTextColor(ThemeManager.getInstance().colors.getColor("default_black"));
        subTitleView.setTextColor(ThemeManager.getInstance().colors.getColor("default_grey"));
        divider.setBackgroundColor(ThemeManager.getInstance().colors.getColor("default_background_gray"));
        refreshIcon.setImageDrawable(ThemeUtil.getDrawable("subscribe_refresh.png"));
        // SRC_IN keeps the icon's shape but replaces its colors with the grey color.
        refreshIcon.setColorFilter(ThemeManager.getInstance().colors.getColor("default_grey"), android.graphics.PorterDuff.Mode.SRC_IN);
        switchText.setTextColor(ThemeManager.getInstance().colors.getColor("default_grey"));
        bottomDivider.setBackgroundColor(ThemeManager.getInstance().colors.getColor("default_background_gray"));
        int i = ThemeManager.getInstance().colors.getColor("default_yellow");
        int j = ThemeManager.getInstance().colors.getColor("default_grey");
        int k = ThemeManager.getInstance().colors.getColor("default_grey");
        com.uc.framework.resources.ThemeStateDrawable themestatedrawable = DrawableUtils.createStateListDrawable(i, j, k, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_2));
        ThemeUtil.recycleDrawable(themestatedrawable);
        int al[][] = new int[3][];
        al[0] = (new int[] {
            -16842910
        });
        al[1] = (new int[] {
            0x10100a7
        });
        al[2] = (new int[] {
            0x101009e
        });
        int ai[] = new int[3];
        ai[0] = ThemeManager.getInstance().colors.getColor("default_white");
        ai[1] = ThemeManager.getInstance().colors.getColor("default_white");
        ai[2] = ThemeManager.getInstance().colors.getColor("default_black");
        // ColorStateList uses the first state set that matches, so the row order in al decides
        // priority; al[i] pairs with ai[i], giving white, white and black.
        goButton.setTextColor(new ColorStateList(al, ai));
        goButton.setBackgroundDrawable(themestatedrawable);
        goButton.setPadding((int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_25), 0, (int)ThemeUtil.getDimensionSize(R.dimen.infoflow_common_dimen_25), 0);
		listView.adapter.notifyDataSetChanged();
		// Registering the page is what makes onChanged run when follow state changes.
		FollowManager.Singleton.INSTANCE.addObserver(this);
	}
	@Override
	public final void onChanged() {
		TextView textview = goButton;
        FollowManager followmanager = com.uc.videoflow.business.follow.FollowManager.Singleton.INSTANCE;
        // An unset value defaults to 0, which leaves the button disabled; any positive value
        // enables it.
        boolean enabled=PrefsStore.getInt("392015c38c749ff083c14887d42eb292", 0)>0;
        textview.setEnabled(enabled);
	}

}
