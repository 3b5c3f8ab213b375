/*
 * Shows pictures in a tab pager fed by the adapter, with a description panel for text and the page
 * counter, and a save-progress ring drawn on the overlay layer. The window takes pager callbacks
 * and page commands, and forwards share, night-mode and save actions to the observer given at
 * construction. During a swipe, prepareChannelView builds mirror copies of the previous, current
 * and next tabs, onPageScrolled slides and scales them by the swipe fraction, and onPageLoaded
 * clears them.
 */
package com.uc.videoflow.business.picview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.encoding.UrlCodec;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.framework.WindowLayout;
import com.uc.framework.WindowStackManager;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.fade.easing.EaseInOutQuart;
import com.uc.framework.ui.fade.easing.EaseOutQuart;
import com.uc.framework.ui.widget.AdapterTabPager;
import com.uc.framework.ui.widget.EdgeListener;
import com.uc.framework.ui.widget.PageListener;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.picview.detail.BasePicViewWindow;
import com.uc.videoflow.business.picview.detail.DescriptionPanel;
import com.uc.videoflow.business.picview.detail.FadeOutListener;
import com.uc.videoflow.business.picview.detail.PicItem;
import com.uc.videoflow.business.picview.detail.PicPagerAdapter;
import com.uc.videoflow.business.picview.detail.ProgressUpdateListener;
import com.uc.videoflow.business.picview.detail.RippleEndListener;
import com.uc.videoflow.business.picview.detail.SaveProgressController;
import com.uc.videoflow.channel.widget.channel.TabSwipeLayout;
import com.uc.videoflow.webcontent.webwindow.ContentInfo;
import com.uc.videoflow.webcontent.webwindow.ImageCacheManager;
import com.uc.videoflow.webcontent.webwindow.ShareMenuView;
import com.uc.videoflow.webcontent.webwindow.ShareTask;
import com.uc.videoflow.webcontent.webwindow.ViewClickDispatcher;

import java.util.List;

public class PicViewWindow extends BasePicViewWindow implements PageListener, EdgeListener, EventListener, SaveProgressController.SaveListener {

  /**
   * UI 显示状态
   */
  public static boolean uiVisible;
  /**
   * 默认背景色
   */
  private int backgroundColor = 0xFF000000;
  public int pendingIndex = 0;
  /**
   * PageTab栏
   */
  public AdapterTabPager tabBar;
  /**
   * Item数据源
   */
  public PicPagerAdapter dataSource;
  /**
   * tab滑动过程至上往下顺序访问过的最大页。
   */
  public int maxTabIndex = 0;
  /**
   * 是否滑动到尽头
   */
  public boolean reachedEnd = false;
  /**
   * Set once a loaded page index is past the last data page; nothing in this class clears it.
   */
  protected boolean overflowed = false;
  /**
   * Holds the pager scroll position saved when the mirror views are built; onPageScrolled measures
   * swipe fractions from it.
   */
  public int lastScrollX;
  /**
   * Created on the first prepareChannelView call; it holds mirror copies of the current and
   * neighbouring tabs during a swipe.
   */
  private TabSwipeLayout channelView;
  /**
   * 页头
   */
  public DescriptionPanel header;

  /**
   * Owns the save ring view and its animators on the overlay layer; case 293 of onCommand
   * configures and starts them.
   */
  private SaveProgressController tapAnimator;
  /**
   * 自定义Observer
   */
  public EventListener listener;

  /**
   * The pager is wired to this window for page and edge callbacks before it is added to the
   * content layer, and the static uiVisible is set true last, so every window shares that flag.
   */
  public PicViewWindow(Context context, WindowCallbacks callbacks, Object windowHost, EventListener observer) {
    super(context, windowHost, callbacks);

    listener = observer;

    ResourceStrings resources = ThemeManager.getInstance().resources;

    // PageTab
    tabBar = new AdapterTabPager(getContext());
    tabBar.setPageListener(this);
    tabBar.edgeListener = this;
    tabBar.pageDivisor = 3;
    tabBar.setEdgeEffects(resources.getDrawable("tab_shadow_left.png"), resources.getDrawable("tab_shadow_left.png"));
    tabBar.setPageMargin((int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_padding));
    tabBar.forwardTouchToParent = true;
    // Swipe mode starts at 0, the value setTabSwipeMode uses for disabled; onScrollDirection later
    // switches it to 4.
    tabBar.swipeMode = 0;
    tabBar.scrollDuration = TabSwipeLayout.defaultScrollDuration;
    contentLayer.addView(tabBar, getContentLayoutParams());

    // Header
    header = new DescriptionPanel(getContext());

    // Decorator
    tapAnimator = new SaveProgressController(this, overlayLayer);

    uiVisible = true;
  }

  private View getTabView(int index) {
    return tabBar == null ? null : tabBar.getTabView(index);
  }

  public final int getCurrentTabIndex() {
    return tabBar == null ? -1 : tabBar.getCurrentTab();
  }

  public final View getCurrentTabView() {
    return tabBar == null ? null : tabBar.getCurrentTabView();
  }

  /**
   * 配置通用UI
   *
   * @param showFullScreenBtn 为false时留出下边栏
   */
  public final void attachHeader(boolean showFullScreenBtn) {
    // Removing the panel from any previous parent first keeps addView from throwing, so
    // attachHeader can safely run more than once.
    ResourceStrings resources = ThemeManager.getInstance().resources;

    //通用标题栏
    if (header.getParent() != null) {
      ((ViewGroup) header.getParent()).removeView(header);
    }

    WindowLayout.LayoutParams lp = new WindowLayout.LayoutParams(-1);
    if (!showFullScreenBtn) {
      //留出下边栏
      lp.bottomMargin = (int) ResourceStrings.getDimension(R.dimen.toolbar_height);
    }
    lp.type = 0;
    contentLayer.addView(header, lp);
  }

  public final void setTitle(String title) {
    header.titleView.setText(title);
  }

  /**
   * Shows the description only when its HTML renders to non-empty text, then updates the one-based
   * counter. With currentIndex 4 and five pages, the counter reads 5 of 5 and the guide hides. The
   * header stays visible only when getTitleBarVisibility returns 0 and there are at least two
   * pages, and it is scrolled back to the top each time.
   */
  public final void updatePageIndicator(String description, int currentIndex) {
    // 更新描述和页码
    Spanned spanned = Html.fromHtml(description);
    if (!TextUtils.isEmpty(spanned)) {
      if (header.descView.getVisibility() == View.GONE) {
        header.descView.setVisibility(View.VISIBLE);
      }
    } else if (header.descView.getVisibility() == View.VISIBLE) {
      header.descView.setVisibility(View.GONE);
    }
    header.descView.setText(spanned);

    int page = currentIndex + 1;
    int pageCount = dataSource.getPageCount();
    header.pageIndicator.setCurrentPage(page);
    header.pageIndicator.setPageCount(pageCount);
    if (page == pageCount) {
      header.guideView.hideView(null);
    }

    if (getTitleBarVisibility() == 0 && dataSource.getPageCount() > 1) {
      header.setVisibility(View.VISIBLE);
      header.scrollView.scrollTo(0, 0);
    } else {
      header.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing without a pager or when the pager has one child or fewer; otherwise it sets mode
   * 4 when enabled and 0 when not.
   */
  public final void setTabSwipeMode(boolean enabled) {
    if (tabBar == null || tabBar.getChildCount() <= 1) {
      return;
    }

    int mode = (enabled ? 4 : 0);
    tabBar.swipeMode = mode;
  }

  /**
   * 载入动画
   *
   * @param resid type of animation
   * @param immobile whether to apply the expo-out interpolator
   * @return the loaded animation
   */
  public final Animation loadAnimation(int resid, boolean immobile) {
    // Forces a 400 ms duration over whatever the resource sets; when immobile is true, the
    // expo-out interpolator field replaces the resource's interpolator.
    Animation anim = AnimationUtils.loadAnimation(getContext(), resid);
    anim.setDuration(400);
    if (immobile) {
      anim.setInterpolator(interpolator);
    }

    return anim;
  }

  /**
   * 设置某Tab对应缓冲里的视图的分享Menu，并且使其能响应相应分享事件
   *
   * @param index tab index to modify
   */
  public final void refreshTab(int index) {
    // 已显示
    View window = windowManager.getWindow(index);
    // Uses the tab's shown window first and falls back to the cached one.
    if (window == null) {
      // 缓存还未show
      window = windowManager.getCachedWindow(index);
    }

    // 重置分享菜单并设置点击监听
    if (window != null && window instanceof ShareMenuView) {
      // A share menu is reset, given a listener that routes item clicks into dispatchAction,
      // passed to onTabReady, and removed from the window manager; only then does it get its
      // translucent black background.
      ShareMenuView menuView = (ShareMenuView) window;
      menuView.reset();
      menuView.setMenuListener(new TabClickListener());
      onTabReady(menuView);
      windowManager.removeWindow(index);

      //set background
      menuView.setMenuBackground(ThemeManager.getInstance().resources.getColor("default_50_black"));
    }
  }

  /**
   * Empty hook for subclasses, called after the menu has its listener but before the menu is
   * removed from the window manager.
   */
  protected void onTabReady(ShareMenuView shareMenu) {
  }

  /**
   * 将分享数据发送给分享模块，以便加载分享组件
   *
   * @param command 命令
   * @param platform 平台标识符，如 QQ、SinaWeibo
   * @param param1 附加参数，可为null
   */
  private void sendShareCommand(int command, String platform, Object param1) {
    // Sends the current item, the platform name and the current page's bitmap to the observer. The
    // current tab must be a PicViewPage for the cast; TabClickListener checks this. Nothing is
    // sent when the adapter has no item at the index. The pooled message is recycled as soon as
    // onCommand returns, so the observer must not keep it.
    View currentPicView = getCurrentTabView();
    PicItem item = dataSource.getItem(getCurrentTabIndex());
    if (item != null) {
      EventMessage msg = EventMessage.obtain();
      msg.put(EventKeys.KEY_ARG1, item);
      msg.put(EventKeys.KEY_ARG2, platform);
      msg.put(EventKeys.KEY_BITMAP, ((PicViewPage) currentPicView).getCurrentBitmap());

      if (param1 != null) {
        // 若不为null，可传view过去
        msg.put(EventKeys.KEY_EXTRA, param1);
      }

      listener.onCommand(command, msg, null);

      msg.recycle();
    }
  }

  /**
   * @param what 动作标识
   * @param param 附加参数
   */
  public void dispatchAction(String what, Object param) {
    // Matches action names without regard to case. Each share target maps to a command from 307 to
    // 312, nightmode sends 306 with no message, save_pic saves the picture through onFinish, and
    // any other name is ignored.
    if ("qq_share".equalsIgnoreCase(what)) {
      sendShareCommand(307, "QQ", param);
    } else if ("weibo_share".equalsIgnoreCase(what)) {
      sendShareCommand(311, "SinaWeibo", param);
    } else if ("qzone_share".equalsIgnoreCase(what)) {
      sendShareCommand(310, "Qzone", param);
    } else if ("wechat_share".equalsIgnoreCase(what)) {
      sendShareCommand(308, "WechatFriends", param);
    } else if ("wechatlines_share".equalsIgnoreCase(what)) {
      sendShareCommand(309, "WechatTimeline", param);
    } else if ("more".equalsIgnoreCase(what)) {
      sendShareCommand(312, "more_share_platform", param);
    } else if ("nightmode".equalsIgnoreCase(what)) {
      listener.onCommand(306, null, null);
    } else if ("save_pic".equalsIgnoreCase(what)) {
      onFinish();
    }
  }

  /**
   * Only the current page animates its toolbar change; the other pager children switch at once, so
   * they already match when swiped into view. A footer position is skipped for the current page.
   */
  public final void setUiVisible(boolean visible) {
    uiVisible = visible;
    View currentTabView = getCurrentTabView();
    // Toolbar
    if (!dataSource.isFooterPosition(getCurrentTabIndex()) && currentTabView instanceof PicViewPage) {
      ((PicViewPage) currentTabView).setToolbarShown(visible, true);
    }

    // 邻近页
    int count = tabBar.getChildCount();
    for (int i = 0; i < count; i++) {
      View v = tabBar.getChildAt(i);
      if (v instanceof PicViewPage && v != currentTabView) {
        ((PicViewPage) v).setToolbarShown(visible, false);
      }
    }
  }

  public void hideContent(boolean animate) {
    super.hideBars();
  }

  public void showContent(boolean animate) {
    super.showBars();
  }

  // 处理Tab事件
  @Override
  public boolean onCommand(int command, EventMessage params, EventMessage results) {
    // Returns true for the three commands handled here and false for any other. For 292, when
    // getTitleBarVisibility returns 0 the bars hide, the window locks and the toolbars hide;
    // otherwise all three reverse.
    boolean ret;
    switch (command) {
      case 292: {
        if (getTitleBarVisibility() == 0) {
          hideContent(true);
          locked = true;
          setUiVisible(false);
        } else {
          showContent(true);
          locked = false;
          setUiVisible(true);
        }
        ret = true;
      }
      break;
      case 293: {
        if (params != null) {
          // The tap coordinates arrive as boxed integers in ARG1 and ARG2 and must be present
          // whenever params is non-null.
          int x = (Integer) params.get(EventKeys.KEY_ARG1);
          int y = (Integer) params.get(EventKeys.KEY_ARG2);

          View bitmapView = (View) params.get(EventKeys.KEY_VIEW);
          if (dataSource.getItem(getCurrentTabIndex()) != null) {
            // 以点击位置为中心显示保存进度动画
            SaveProgressController animator = tapAnimator;
            // Centres the ring on the tap: with a ring size of 120 and a tap at (500, 800), the
            // margins are 440 and 740.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(animator.ringSize, animator.ringSize);
            lp.leftMargin = x - animator.ringSize / 2;
            lp.topMargin = y - animator.ringSize / 2;
            // Detaches the ring from any earlier run first, since a view that still has a parent
            // can't be added again.
            if (animator.progressView.getParent() != null) {
              animator.container.removeView(animator.progressView);
            }
            animator.container.addView(animator.progressView, lp);
            animator.container.setBackgroundColor(ThemeManager.getInstance().resources.getColor("default_50_black"));
            // Timeline: the backdrop fades in over 200 ms while the ring grows over 300 ms, the
            // progress runs for 1000 ms, and the fade-out starts after a 1000 ms delay and lasts
            // 500 ms, ending about 1.5 s after the tap.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animator.container, "alpha", 0.0F, 1.0F);
            alphaAnimator.setDuration(200L);
            alphaAnimator.start();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animator.progressView, "scaleX", 0.0F, 1.0F);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animator.progressView, "scaleY", 0.0F, 1.0F);
            AnimatorSet scaleSet = new AnimatorSet();
            scaleSet.setDuration(300L);
            scaleSet.setInterpolator(new EaseOutQuart());
            scaleSet.playTogether(scaleXAnimator, scaleYAnimator);
            scaleSet.start();
            animator.expandAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.expandAnimator.setInterpolator(new EaseInOutQuart());
            animator.expandAnimator.setDuration(1000L);
            animator.expandAnimator.addUpdateListener(new ProgressUpdateListener(animator));
            animator.expandAnimator.addListener(new RippleEndListener(animator, bitmapView));
            animator.collapseAnimator = ObjectAnimator.ofFloat(animator.background, "alpha", 1.0F, 0.0F);
            animator.collapseAnimator.setDuration(500L);
            animator.collapseAnimator.addListener(new FadeOutListener(animator));
            animator.expandAnimator.start();
            animator.collapseAnimator.setStartDelay(1000L);
            animator.collapseAnimator.start();
          }
        }
        ret = true;
      }
      break;
      case 294: {
        // Nothing happens before any ring has been shown. isRunning is false both during the start
        // delay and after the end, so the ring is cancelled during the progress phase or after it
        // finishes, but not while it is fading out.
        if (tapAnimator.collapseAnimator != null && !tapAnimator.collapseAnimator.isRunning()) {
          tapAnimator.cancel();
        }
        ret = true;
      }
      break;
      default:
        ret = false;
        break;
    }

    return ret;
  }

  /**
   * Builds the swipe mirrors only while rightEnabled is false, a state that onPageLoaded restores,
   * so they are built at most once per page. It records the pager's scroll position, then wraps
   * the previous, current and next tabs in MirrorViews; the current one is added last so it draws
   * above its neighbours.
   */
  @Override
  public void prepareChannelView() {
    int index = tabBar.getCurrentTab();
    int prev = index - 1;
    int next = index + 1;
    // Create one
    if (channelView == null) {
      channelView = new TabSwipeLayout(getContext());
      channelView.setBackgroundColor(backgroundColor);
      WindowLayout.LayoutParams params = new WindowLayout.LayoutParams(-1);
      contentLayer.addView(channelView, 1, params);
    }

    // init
    if (!channelView.rightEnabled) {
      // reset
      if (tabBar != null) {
        lastScrollX = tabBar.getScrollX();
      }

      TabSwipeLayout layout = channelView;
      View prevView = getTabView(prev);
      View currentView = getTabView(index);
      View nextView = getTabView(next);
      layout.removeAllViews();
      layout.currentPage = layout.new MirrorView(layout.getContext(), currentView);
      layout.leftNeighbor = layout.new MirrorView(layout.getContext(), prevView);
      layout.rightNeighbor = layout.new MirrorView(layout.getContext(), nextView);
      layout.addView(layout.leftNeighbor, -1, -1);
      layout.addView(layout.rightNeighbor, -1, -1);
      layout.addView(layout.currentPage, -1, -1);
      layout.leftEnabled = true;
      layout.rightEnabled = true;
      if (layout.leftNeighbor != null) {
        layout.leftNeighbor.setScrollX(0);
      }
      if (layout.rightNeighbor != null) {
        layout.rightNeighbor.setScrollX(0);
      }
    }
  }

  /**
   * Enables swiping (mode 4) when offset is at least currentScrollX and disables it (mode 0)
   * otherwise.
   */
  @Override
  public final void onScrollDirection(int offset, int currentScrollX) {
    boolean toward = offset >= currentScrollX;
    setTabSwipeMode(toward);
  }

  /**
   * PageListener
   */
  @Override
  public void onPageLoaded(int newPage, int oldPage) {
    // Hides and empties the mirror layout and clears its flags, so the next prepareChannelView
    // rebuilds it. maxTabIndex keeps the highest one-based page reached, capped at the page count.
    // Loading page 4 of 5 sets it to 5 and sets reachedEnd; overflowed needs an index past the
    // last page, such as 5.
    if (channelView != null) {
      TabSwipeLayout layout = channelView;
      layout.setVisibility(View.GONE);
      layout.rightEnabled = false;
      layout.leftEnabled = false;
      layout.currentPage = null;
      layout.leftNeighbor = null;
      layout.rightNeighbor = null;
      layout.removeAllViews();
    }

    if (newPage + 1 > maxTabIndex) {
      maxTabIndex = newPage + 1;
    }

    if (maxTabIndex > dataSource.getPageCount()) {
      maxTabIndex = dataSource.getPageCount();
    }

    if (dataSource.getPageCount() <= newPage + 1) {
      reachedEnd = true;
    }

    if (dataSource.getPageCount() < newPage + 1) {
      overflowed = true;
    }
  }

  /**
   * Does nothing until the window is measured. The swipe fraction is the pager's travel since
   * lastScrollX divided by the window width, clamped to -1..1; a positive value means moving
   * toward the next tab. Example: width 1080, lastScrollX 0 and newPos 540 give 0.5, and
   * scrollRange is 1080 - 216 = 864.
   */
  @Override
  public void onPageScrolled(int newPos, int oldPos) {
    int parentWidth = getMeasuredWidth();
    if (newPos >= 0 && parentWidth != 0) {
      if (channelView != null && channelView.leftEnabled
              && parentWidth > 0 && channelView != null) {
        float offset = (float) (newPos - lastScrollX) / parentWidth;
        TabSwipeLayout layout = channelView;
        if (offset != 0.0F) {
          float motion = Math.max(-1.0F, Math.min(1.0F, offset));
          layout.offset = motion;
          if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
          }
          // 按滑动比例移动并缩放当前页与相邻页
          if (layout.currentPage != null && motion != 0.0F && layout.leftEnabled) {
            int width = layout.getWidth();
            int scrollRange = width - (int) (width * 0.2F);
            // As progress goes from 0 to 1, the incoming neighbour slides from 864 px away to 0
            // and grows from 0.9 to full size, while the current page slides up to 864 px out and
            // shrinks to 0.9.
            float progress = layout.mInterpolator.getInterpolation(Math.abs(motion));
            if (motion > 0.0F) {
              if (layout.rightNeighbor != null) {
                if (layout.rightNeighbor.getVisibility() != View.VISIBLE) {
                  layout.rightNeighbor.setVisibility(View.VISIBLE);
                  layout.leftNeighbor.setVisibility(View.GONE);
                }
                layout.rightNeighbor.setScrollX((int) (scrollRange * (1.0F - progress)));
                layout.rightNeighbor.setScaleX(1.0F - (1.0F - progress) * 0.1F);
                layout.rightNeighbor.setScaleY(1.0F - (1.0F - progress) * 0.1F);
                // The shadow strip sits at the incoming page's edge, width*(1 - motion), and is
                // shifted left by shadowWidth*motion.
                layout.shadowRect.left = (int) (layout.getWidth() * (1.0F - motion));
                layout.shadowRect.right = (int) (layout.getWidth() * (1.0F - motion) + layout.shadowWidth);
                layout.shadowRect.offset(-(int) (layout.shadowWidth * motion), 0);
                // motion / |motion| is the swipe sign, so the current page moves opposite to the
                // incoming one.
                layout.currentPage.setScrollX((int) (-scrollRange * motion / Math.abs(motion) * progress));
                layout.currentPage.setScaleX(1.0F - Math.abs(progress) * 0.1F);
                layout.currentPage.setScaleY(1.0F - Math.abs(progress) * 0.1F);
              }
            } else if (layout.leftNeighbor != null) {
              if (layout.leftNeighbor.getVisibility() != View.VISIBLE) {
                layout.leftNeighbor.setVisibility(View.VISIBLE);
                layout.rightNeighbor.setVisibility(View.GONE);
              }
              layout.leftNeighbor.setScrollX((int) (-scrollRange * (1.0F - progress)));
              layout.leftNeighbor.setScaleX(1.0F - (1.0F - progress) * 0.1F);
              layout.leftNeighbor.setScaleY(1.0F - (1.0F - progress) * 0.1F);
              layout.shadowRect.left = (int) (layout.getWidth() * -motion - layout.shadowWidth);
              layout.shadowRect.right = (int) (layout.getWidth() * -motion);
              layout.shadowRect.offset(-(int) (layout.shadowWidth * motion), 0);
              layout.currentPage.setScrollX((int) (-scrollRange * motion / Math.abs(motion) * progress));
              layout.currentPage.setScaleX(1.0F - Math.abs(progress) * 0.1F);
              layout.currentPage.setScaleY(1.0F - Math.abs(progress) * 0.1F);
            }
          }
        }
      }

      // The page indicator gets the unclamped fraction, even when no mirror layout exists.
      float bias = (float) (newPos - lastScrollX) / parentWidth;
      header.pageIndicator.setScrollOffset(bias);
    }
  }

  @Override
  public void onPageRecycled(int position) {
  }

  @Override
  public final void onHidden() {
  }

  /**
   * 暂存到相册
   */
  @Override
  public final void onFinish() {
    // Saves the current page's bitmap. Footer positions and tabs that aren't a PicViewPage are
    // skipped, the URL-encoded item url becomes the id, and a ShareTask is scheduled after the
    // cache manager's imageCount is set to 1.
    View currentTabView = getCurrentTabView();
    if (!dataSource.isFooterPosition(getCurrentTabIndex()) && currentTabView instanceof PicViewPage) {
      Bitmap bitmap = ((PicViewPage) currentTabView).getCurrentBitmap();
      PicItem item = dataSource.getItem(getCurrentTabIndex());

      if (item != null) {
        String id = UrlCodec.encode(item.url);
        ImageCacheManager manager = ImageCacheManager.getInstance();
        manager.imageCount = 1;
        TaskScheduler.schedule(1, new ShareTask(manager, bitmap, id));
      }
    }
  }

  public void setItems(List categories, ContentItem current) {
  }

  /**
   * A clicked share item carries a ContentInfo tag whose title is used as the action name, such as
   * qq_share; it is acted on only while the current tab is a PicViewPage.
   */
  private final class TabClickListener implements ViewClickDispatcher.ShareItemListener {

    @Override
    public final void onItemClick(View view) {
      if (view.getTag() != null && view.getTag() instanceof ContentInfo) {
        ContentInfo info = (ContentInfo) view.getTag();
        if (getCurrentTabView() instanceof PicViewPage) {
          dispatchAction(info.title, null);
        }
      }
    }
  }

  /**
   * Resets the base class's scrollState string to "0" after the base class handles the click.
   */
  @Override
  public void onBackClick(View anchor) {
    super.onBackClick(anchor);
    scrollState = "0";
  }

  /**
   * Leaving state 7 marks the window released and frees its resources.
   */
  @Override
  protected void onStateChanged(byte from) {
    super.onStateChanged(from);
    if (from == 7) {
      if (!released) {
        released = true;
      }

      release();
    }
  }

  private boolean released = false;

  /**
   * Detaches this window from the pager before dropping it. Afterwards the null-checking getters
   * return -1 or null, but prepareChannelView and setUiVisible use the pager directly and must not
   * run after release.
   */
  @Override
  public final void release() {
    super.release();

    if (tabBar != null) {
      tabBar.setPageListener((AdapterTabPager.TabListener) null);
      tabBar = null;
    }
  }

  /**
   * Used by loadAnimation. It is set with the field declarations, so it already exists when the
   * constructor body runs.
   */
  private final Interpolator interpolator = new ExpoOutInterpolator(this);
}
