/*
 * A ListView for card feeds that adds a load-more footer, forwards events to its card views, and
 * animates new cards arriving at the top. When animation is enabled and the adapter data changed,
 * onLayout compares the ids at positions 1 and 2 with those of the previous layout. If they
 * differ, it can draw the old children into a snapshot bitmap, which dispatchDraw paints over the
 * new children while SnapshotFadeListener fades it out; it also installs a layout animation that
 * slides and fades children in. drawChild then adjusts the children at indexes 1 and 2.
 * resetScrollState, which setAdapter also calls, makes the next layout count as a first layout,
 * and a first layout never animates.
 */
package com.uc.videoflow.channel.widget.listcard;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.uc.base.util.assistant.ExceptionHelper;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.temp.ViewHelper;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.list.ListViewEx;
import com.uc.infoflow.sdk.data.card.model.Card;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventHandler;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.lang.reflect.Field;

public class CardListView extends ListViewEx implements UiListener, EventHandler {

    /**
     * Receives the load-more action posted from setLoadState.
     */
    final EventListener baseContext;

    View headerView;
    LinearLayout footerLayout;
    private TextView footerText;
    /**
     * Holds one of the LoadState values. It is 0 until the constructor sets STATE_IDLE.
     */
    public int loadState;
    int pendingScroll;


    /**
     * List state saved on detach and restored on the next attach.
     */
    private Parcelable savedState;
    /**
     * 记录上次布局完成的时间，为 0 时表示首次布局（首次设置数据或者切换栏目），
     * 首次布局不会触发动画。
     */
    private long lastLayoutTime;
    /**
     * 上次布局完成时的第一个和第二个卡片的 ID
     */
    private String lastFirstId, lastFootId;
    /**
     * Together with forceLayoutAnim, gates the whole animation branch of onLayout. With both
     * false, layout runs plainly.
     */
    public boolean layoutAnimEnabled;
    private boolean forceLayoutAnim; // 是否强制布局动画
    private boolean skipFirstAnim; // 是否跳过第一个卡片的渐现动画
    private boolean animatingChildren; // 是否正在执行列表卡片动画
    Bitmap snapshot; // 卡片更新动画对应图片的快照
    private ValueAnimator fadeAnimator; // 快照淡出的动画
    int snapshotAlpha; // 快照的 alpha
    /**
     * Cleared on every ACTION_DOWN in onTouchEvent.
     */
    boolean touchHandled;
    /**
     * Created in the constructor with pause-on-scroll off and pause-on-fling on.
     */
    PauseOnScrollListener imageLoader;


    /**
     * 是否在下一次布局跳过快照生成。
     * 设置为 true，下一次布局的时候会将本变量复位为 false。
     */
    public boolean skipNextLayout = false;
    /**
     * 是否需要生成卡片更新动画对应图片的快照。
     */
    public boolean needSnapshot = false;

    /**
     * This moves to STATE_ERROR only from STATE_IDLE or STATE_LOADING. The STATE_ERROR branch of
     * setLoadState then posts action 23 to baseContext with refresh and auto-load both false. From
     * STATE_ERROR or STATE_NO_DATA nothing happens.
     */
    static void requestLoadMore(CardListView listView) {
        switch (listView.loadState) {
            case LoadState.STATE_IDLE:
            case LoadState.STATE_LOADING:
                listView.setLoadState(LoadState.STATE_ERROR);
                break;
            default:
                break;
        }
    }

    public CardListView(Context context, EventListener baseContext) {
        super(context);
        this.baseContext = baseContext;

        // A transparent cache color hint lets the background show while scrolling. Dividers come
        // from the card views themselves, through setShowTopDivider and setShowBottomDivider in
        // the adapter.
        setCacheColorHint(0);
        // Over-scroll mode exists only from API level 9.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        setVerticalFadingEdgeEnabled(false);
        setDivider(null);

        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setBackgroundColor(0x0);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setOnClickListener(new FooterClickListener(this));

        // The footer grows by the navigation bar height when the device has a bar. Example: a 48
        // px bar and a 40 px dimension give an 88 px footer.
        int extraBottomHeight = com.uc.base.system.DeviceInfo.hasNavigationBar() ?
                com.uc.base.system.DeviceInfo.getNavigationBarHeight(getContext()) : 0;
        int footerHeight = extraBottomHeight + (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_bottom_statebar_height);

        AbsListView.LayoutParams lparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight);
        footerLayout.setLayoutParams(lparams);
        addFooterView(footerLayout);


        footerText = new TextView(getContext());
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ThemeUtil.getDimensionSize(R.dimen.infoflow_bottom_statebar_text_size));
        footerLayout.addView(footerText);

        // applySkin needs footerText, created above. setLoadState(STATE_IDLE) passes its guard
        // because loadState is still 0.
        applySkin();
        setLoadState(LoadState.STATE_IDLE);

        setOnItemClickListener(new ItemClickListener(this));
        layoutAnimEnabled = false;
        // Marks the coming layout as a first layout, so it does not animate.
        resetScrollState();

        ViewHelper.setScrollBarStyle(this, View.SCROLLBARS_INSIDE_OVERLAY);
        setSelector(DrawableUtils.createPressedSelector(Color.TRANSPARENT,
				ThemeManager.getInstance().currentTheme.getColor("default_light_grey")));
        // Card views leaving the screen get onRecycle through RecyclerScrapListener.
        setRecyclerListener(new RecyclerScrapListener(this));
        imageLoader = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        // Theme changes arrive in onEvent.
        EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_CHANGED);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Reverses the drawing order, so lower children are drawn first and upper ones over them.
        // With 3 children, i=0 maps to child 2.
        return childCount > 0 ? childCount - 1 - i : super.getChildDrawingOrder(childCount, i);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The animation branch needs API 21 or later and one of the two flags. Otherwise only the
        // super layout runs, and the last ids and time are left unchanged.
        if ((layoutAnimEnabled || forceLayoutAnim)
                &&
                Build.VERSION.SDK_INT >= 21) {

            // Positions 1 and 2 are read, not 0. firstId stays null with fewer than 2 items, and
            // footId with fewer than 3.
            String firstId = null, footId = null;
            if (getAdapter() != null) {
                int len = getAdapter().getCount();
                if (len > 1) {
                    Object item = getAdapter().getItem(1);
                    if (item instanceof Card) {
                        firstId = ((Card) item).getId();
                    }
                }
                if (len > 2) {
                    Object item = getAdapter().getItem(2);
                    if (item instanceof Card) {
                        footId = ((Card) item).getId();
                    }
                }
            }

            // By Java precedence this reads as (shown, at the top, footId changed or forced, not a
            // first layout, and more than 100 ms since the last one) or forced. In every case the
            // adapter must also report changed data. Example: a relayout 50 ms after the previous
            // one with a new footId does not animate unless forced.
            if ((isShown() && getFirstVisiblePosition() == 0 // 添加顶部卡片时触发
                    &&
                    (footId != null && !footId.equals(lastFootId)
                            || forceLayoutAnim) // 本次第二个卡片和上次不同，或者要求强制布局动画
                    &&
                    lastLayoutTime != 0
                    &&
                    System.currentTimeMillis() - lastLayoutTime > 100 // 排除首次布局，第一次设置数据、切换入口、刷新的时候不执行
                    ||
                    forceLayoutAnim)
                    && isDataChanged()) {

                // skipNextLayout wins over needSnapshot and is consumed by a single layout.
                // needSnapshot is likewise cleared once it is used.
                if (skipNextLayout) { // 本次布局不生成快照
                    skipNextLayout = false;
                } else if (needSnapshot) {
                    needSnapshot = false;

                    recycleSnapshot(); // 先销毁之前的快照

                    if (snapshot == null) {
                        // The bitmap matches the view size. If creation yields null, no snapshot
                        // is drawn but the fade still runs.
                        snapshot = com.uc.util.BitmapUtils.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    if (snapshot != null) {
                        Canvas cv = new Canvas(snapshot);
                        // super.dispatchDraw is called directly so the overlay added by this
                        // class's dispatchDraw is not baked into the snapshot. The children are
                        // still at their old positions because super.onLayout runs after this
                        // block.
                        super.dispatchDraw(cv); // 只绘制旧状态的子控件到快照上
                    }

                    // The animator is reused. Any earlier run is cancelled and its listeners
                    // removed before new ones are added, so a single pair of listeners drives
                    // snapshotAlpha from 255 down to 0 over 300 ms.
                    if (fadeAnimator == null) {
                        fadeAnimator = ValueAnimator.ofInt(255, 0);
                        fadeAnimator.setDuration(300);
                        fadeAnimator.setInterpolator(new DecelerateInterpolator());
                    } else {
                        fadeAnimator.cancel();
                        fadeAnimator.removeAllUpdateListeners();
                        fadeAnimator.removeAllListeners();
                    }

                    fadeAnimator.addUpdateListener(new SnapshotFadeListener(this));

                    fadeAnimator.addListener(new FadeEndListener(this));

                    fadeAnimator.start();
                }

                // A new id at position 1 means a new card at the top. Without one, skipFirstAnim
                // makes drawChild drop the animation of child 1.
                boolean hasNewHeader = firstId != null && !firstId.equals(lastFirstId);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f); // 0.2 + 0.8 * progress
                alphaAnimation.setDuration(350);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());

                // Children start 35 dp above their place and slide down into it.
                int offsetPx = (int) DisplayUtil.dpToPx(
                        getContext(), -35);

                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.RELATIVE_TO_PARENT, 0,
                        Animation.ABSOLUTE, offsetPx,
                        Animation.ABSOLUTE, 0);
                translateAnimation.setDuration(380);
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                AnimationSet animationSet = new FlowAnimationSet();
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);

                LayoutAnimationController ctrl = new LayoutAnimationController(animationSet);
                ctrl.setOrder(LayoutAnimationController.ORDER_NORMAL);
                // Each child starts 0.04 of the animation's duration later than the one before it.
                ctrl.setDelay(0.04f);
                setLayoutAnimation(ctrl);

                animatingChildren = true;

                skipFirstAnim = !hasNewHeader;
                forceLayoutAnim = false;
            }

            // Ids and time are recorded after every layout in this branch, animated or not, so the
            // next comparison is against this layout.
            lastFirstId = firstId;
            lastFootId = footId;
            lastLayoutTime = System.currentTimeMillis();
        }

        super.onLayout(changed, l, t, r, b);
    }

    private Paint snapshotPaint = new Paint();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The snapshot is painted over the freshly drawn children. At alpha 0 it is skipped, and a
        // recycled bitmap is never drawn.
        if (snapshotAlpha != 0) {
            if (snapshot != null && !snapshot.isRecycled()) {
                snapshotPaint.setAlpha(snapshotAlpha);
                canvas.drawBitmap(snapshot, 0, 0, snapshotPaint);
            }
        }
    }

    /**
     * Frees the bitmap at once. A bitmap that is already recycled stays in the field, and
     * dispatchDraw's isRecycled check then skips it.
     */
    final void recycleSnapshot() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawDuration) {

        boolean needClip = false;

        LayoutAnimationController anim = getLayoutAnimation();
        // While child 1 still carries the layout animation's FlowAnimationSet, its animation is
        // replaced by nothing when skipFirstAnim is set, or otherwise by a plain fade-in. The fade
        // starts 70 ms late and lasts 350 ms. The replacement is no longer a FlowAnimationSet, so
        // the swap happens only once.
        if (anim != null
                &&
                indexOfChild(child) == 1
                &&
                child.getAnimation() instanceof FlowAnimationSet) {
            if (skipFirstAnim) {
                child.setAnimation(null);
                skipFirstAnim = false;
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                long animDuration = Math.round(350.0f);
                alphaAnimation.setStartOffset(70);
                alphaAnimation.setDuration(animDuration);
                // Fill-before keeps the child fully transparent during the 70 ms start offset.
                alphaAnimation.setFillBefore(true);
                alphaAnimation.setInterpolator(new AccelerateInterpolator());
                child.setAnimation(alphaAnimation);
            }
        }

        // Child 2 is clipped to its own bounds while its slide runs, so the part moved above its
        // top edge is not drawn over the child before it.
        if (animatingChildren && indexOfChild(child) == 2
                &&
                child.getAnimation() instanceof FlowAnimationSet
                &&
                !child.getAnimation().hasEnded()) { // 正在执行卡片更新动画

            needClip = true; // 卡片层叠动画需要对子 View 做裁切处理
        }

        // save and restore are paired on the same needClip value, so the clip never leaks to the
        // other children.
        if (needClip) {
            canvas.save();
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }

        boolean more = super.drawChild(canvas, child, drawDuration);

        if (needClip) {
            canvas.restore();
        }

        return more;
    }


    private Field dataChangedField;
    private boolean reflectFailed;

    /**
     * Reads AdapterView's private mDataChanged flag by reflection. The Field is looked up once and
     * cached, and after a failed lookup reflectFailed stops further attempts. Any failure yields
     * false, which keeps onLayout from animating.
     */
    private boolean isDataChanged() {
        boolean changed = false;

        if (dataChangedField == null && !reflectFailed) {
            try {
                dataChangedField = AdapterView.class.getDeclaredField("mDataChanged");
                dataChangedField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                ExceptionHelper.logException();
                reflectFailed = true;
            } catch (Exception e) {
                reflectFailed = true;
                ExceptionHelper.logException();
            }
        }

        try {
            if (dataChangedField != null) {
                changed = dataChangedField.getBoolean(this);
            }
        } catch (Exception e) {
            ExceptionHelper.logException();
        }

        return changed;
    }

    @Override
    public void setAdapter(ListAdapter adp) {
        super.setAdapter(adp);
        // A new adapter counts as a first layout, so its initial data never animates.
        resetScrollState();
    }

    public final void resetScrollState() {
        lastLayoutTime = 0;
        lastFirstId = lastFootId = null;
    }

    @Override
        public void setOnScrollListener(OnScrollListener l) {
            // Every listener passed in is wrapped in a ScrollForwarder before reaching the list.
            super.setOnScrollListener(new ScrollForwarder(this, l));
        }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with touchHandled cleared.
                touchHandled = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height grows by getTopStatebarHeight.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + getTopStatebarHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the list state saved in onDetachedFromWindow when the view is attached again.
        requestLayout();
        if (savedState != null) {
            onRestoreInstanceState(savedState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        savedState = onSaveInstanceState();
        super.onDetachedFromWindow();
    }

    public static int getTopStatebarHeight() {
        ThemeUtil.getDimensionSize(R.dimen.infoflow_top_statebar_bottom_margin);
        ThemeUtil.getDimensionSize(R.dimen.infoflow_top_statebar_top_margin);
        return 0;
    }

    public final void setLoadState(int state) {
        // A change applies only for a non-zero state that differs from the current one, and never
        // after STATE_NO_DATA, which is final. Example: from STATE_NO_DATA,
        // setLoadState(STATE_IDLE) does nothing.
        if (state != 0 && loadState != state && LoadState.STATE_NO_DATA != loadState) {
            loadState = state;
            switch (loadState) {
                case LoadState.STATE_IDLE:
                    footerText.setText(ThemeUtil.getStringById(R.string.infoflow_load_more));
                    break;
                case LoadState.STATE_LOADING:
                    footerText.setText(ThemeUtil.getStringById(R.string.infoflow_network_error));
                    break;
                case LoadState.STATE_ERROR:
                	footerText.setText(ThemeUtil.getStringById(R.string.infoflow_loading));
                	// The message is obtained and recycled around the handleAction call, so it
                	// must not be kept past that call.
                	EventMessage loadMsg = EventMessage.obtain();
                	loadMsg.put(EventKeys.KEY_IS_REFRESH, false);
                	loadMsg.put(EventKeys.KEY_IS_AUTO_LOAD, false);
                	baseContext.handleAction(23, loadMsg, null);
                	loadMsg.recycle();
                    break;
                case LoadState.STATE_NO_DATA:
                	footerText.setText(ThemeUtil.getStringById(R.string.infoflow_load_no_data));
                	break;
                default:
            }
        }

    }

    /**
     * 重新加载皮肤
     */
    public final void applySkin() {
    	int defaultBlack = ThemeManager.getInstance().currentTheme.getColor("default_black");
        footerText.setTextColor(defaultBlack);
    	// The custom scrollbar thumb is set only when the feature flag is on. The selector is
    	// rebuilt so its pressed color follows the current theme.
    	if (com.uc.base.system.config.Features.useCustomScrollbar) {
            DisplayUtil.setScrollbarThumb(this,ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
        }
          setSelector(DrawableUtils.createPressedSelector(Color.TRANSPARENT,
					ThemeManager.getInstance().currentTheme.getColor("default_light_grey")));
    }

	public void refreshTheme() {
    	 // Uses the video background color for both the list and the footer, and a gray footer
    	 // text, in place of the colors set by applySkin.
    	 setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("infoflow_item_video_bg_color"));
    	 footerText.setTextColor(ThemeManager.getInstance().currentTheme.getColor("default_50_gray"));
         footerLayout
					.setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("infoflow_item_video_bg_color"));
    }

	

	@Override
	public final boolean handleEvent(int eventType, EventMessage params, EventMessage results) {
		// Passes the event to each attached child that handles events. Results from the children
		// are ignored, and the call always reports the event as handled.
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++) {
			View child = getChildAt(i);			
			if(child instanceof EventHandler) {
				((EventHandler)child).handleEvent(eventType, params, results);
			}
		}
		return true;
	}

	@Override
	public final void onEvent(DispatchEvent event) {
		// Only theme changes, registered for in the constructor, are acted on, by reloading the
		// scrollbar thumb.
		if(event.id == FrameworkConstants.THEME_CHANGED) {
			DisplayUtil.setScrollbarThumb(this,ThemeUtil.getDrawable("scrollbar_thumb.9.png"));
		}
	}
	
	public static final class LoadState {
	    public static final int STATE_ERROR = 2;
	    public static final int STATE_IDLE = 1;
	    public static final int STATE_LOADING = 3;
	    public static final int STATE_NO_DATA = 4;
	    private static final int STATES[] = { STATE_IDLE, STATE_ERROR, STATE_LOADING, STATE_NO_DATA };
	    
	    /**
	     * Returns a copy, so callers cannot change the shared array.
	     */
	    public static int[] getStates() {
	    	return STATES.clone();
	    }

	    protected LoadState() {
	    }
	}

	/**
	 * Marks the animations built in onLayout so drawChild can tell them apart from others.
	 * super(false) lets the alpha and translate parts keep their own interpolators.
	 */
	final class FlowAnimationSet extends AnimationSet {

            public FlowAnimationSet() {
                 super(false);
            }
    }
   
}
