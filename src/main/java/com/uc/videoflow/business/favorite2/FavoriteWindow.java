/*
 * Controller for the favorites feature: it answers synchronous queries for the favorites page and
 * favorite status, handles messages that open the window and load, add, remove or sync favorites,
 * and reacts to commands from the page. Data changes go through the Favorites singleton, with
 * callback objects from this package that call back into onFavoriteAdded and updateFavoriteList or
 * animate removals. The page is built lazily by getFavoriteView and handed to the list window each
 * time that window opens; a release message drops it, so the next request builds a new one.
 * Loading replaces the page's list wholesale, while deletes edit it in place and then update
 * storage in a background task.
 */
package com.uc.videoflow.business.favorite2;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.infoflow.sdk.core.model.FavoriteResponse;
import com.uc.feed.json.ArticleInfo;
import com.uc.feed.sdk.model.data.item.ArticleItem;
import com.uc.framework.BaseController;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.MessageIds;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.core.Environment;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.contextmenu.ContextMenuItem;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.framework.ui.widget.tip.TipViewFactory;
import com.uc.framework.ui.widget.titlebar.EditableTitleBar;
import com.uc.prefs.PrefsStore;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.base.stat.FunctionStat;
import com.uc.videoflow.base.stat.MinePageStat;
import com.uc.videoflow.business.comment2.VideoInfo;
import com.uc.videoflow.business.favorite.Callbacks;
import com.uc.videoflow.business.favorite.FavoriteItem;
import com.uc.videoflow.business.favorite.FavoriteManager;
import com.uc.videoflow.business.favorite.Favorites;
import com.uc.videoflow.business.favorite.ReloadCallback;
import com.uc.videoflow.business.favorite.RemoveBatchTask;
import com.uc.videoflow.business.favorite.list.FavoriteAdapter;
import com.uc.videoflow.business.favorite.list.FavoriteGuideDialog;
import com.uc.videoflow.business.favorite.list.FavoriteItemView;
import com.uc.videoflow.business.favorite.list.FavoritePage;
import com.uc.videoflow.business.follow.FollowManager;
import com.uc.videoflow.business.newuserguide.GuideStatistics;
import com.uc.videoflow.business.newuserguide.interest.FollowGuidePopup;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class FavoriteWindow extends BaseController implements EventListener {
    /**
     * The favorites page: null until first requested and again after a release message. Callbacks
     * in this package read it directly.
     */
    FavoritePage favoriteView;
    /**
     * The list window that hosts the page. It is created on the first open message and reused
     * afterwards, so the count is set on it only after it exists.
     */
    com.uc.videoflow.business.favorite.list.FavoriteWindow favoriteController;
    /**
     * The item view a context-menu choice applies to; menu handling does nothing while it is null.
     */
    private FavoriteItemView contextTarget;

    public FavoriteWindow(Environment dispatcher) {
        super(dispatcher);
        // Registers for the two load messages only; no other ids handled below are registered in
        // this constructor.
        registerMessage(MessageIds.LOAD_FAVORITES);
        registerMessage(MessageIds.RELOAD_FAVORITES);
    }

    /**
     * Answers synchronous requests: the page (created on demand), a release that drops the page,
     * and a favorite lookup that returns false for any obj that is not a String. Other ids, and a
     * release once it is done, fall through to the base class and return its result.
     */
    @Override public final Object dispatchMessage(Message message) {
        if (message.what == MessageIds.GET_FAVORITE_VIEW) {
            return getFavoriteView();
        }
        if (message.what == MessageIds.RELEASE_FAVORITE_VIEW) {
            if (favoriteView != null) {
                // Runs the static clear and frees the drawing cache before dropping the reference,
                // so getFavoriteView builds a new page next time.
                FavoritePage.clear();
                favoriteView.destroyDrawingCache();
                favoriteView = null;
            }
        } else if (message.what == MessageIds.IS_FAVORITE) {
            boolean favorited = false;
            if (message.obj instanceof String) {
                if (Favorites.getInstance().isFavorite((String) message.obj)) {
                    favorited = true;
                }
            }
            return favorited;
        }
        return super.dispatchMessage(message);
    }

    @Override public final void handleMessage(Message message) {
        if (message.what == MessageIds.LOAD_FAVORITES) {
            // Load and reload take the same path: fetch all favorites and refresh the page through
            // FavoriteListCallback.
            loadFavorites();
        } else if (message.what == MessageIds.RELOAD_FAVORITES) {
            loadFavorites();
        } else if (message.what == MessageIds.OPEN_FAVORITE_WINDOW) {
            if (favoriteController == null) favoriteController = new com.uc.videoflow.business.favorite.list.FavoriteWindow(mContext, this, this);
            // The page may still be attached from an earlier opening. A view can have only one
            // parent, so it is detached here; otherwise the addView below would throw.
            if (getFavoriteView().getParent() != null)
                ((ViewGroup) getFavoriteView().getParent()).removeView(getFavoriteView());
            com.uc.videoflow.business.favorite.list.FavoriteWindow controller = favoriteController;
            FavoritePage view = getFavoriteView();
            if (view != null) {
                controller.page = view;
                controller.contentLayer.addView(controller.page, controller.getContentLayoutParams());
                controller.onThemeChange();
            }
            // The window is pushed before the load, so it shows the page's current list and is
            // refreshed when the load callback returns.
            windowManager.pushWindow(favoriteController, true);
            loadFavorites();
        } else if (message.what == MessageIds.ADD_FAVORITE) {
            // Expects a HashMap holding an "article" ArticleInfo and an optional "callback"; any
            // other obj is ignored. FavoriteAddCallback passes the result on to that callback and
            // starts the post-add flow on success.
            if (message.obj instanceof HashMap) {
                ArticleInfo article = (ArticleInfo) ((HashMap) message.obj).get("article");
                Callbacks.Callback callback = (Callbacks.Callback) ((HashMap) message.obj).get("callback");
                Favorites.getInstance().addFavorite(FavoriteItem.fromData(article), new FavoriteAddCallback(this, callback, article));
            }
        } else if (message.what == MessageIds.REMOVE_FAVORITE) {
            if (message.obj instanceof HashMap) {
                // An id under "aid" wins; when it is null or empty, the id comes from the
                // "article" entry instead. The caller's callback gets the result directly, and
                // this method adds no UI of its own.
                String aid = (String) ((HashMap) message.obj).get("aid");
                String articleId = TextUtils.isEmpty(aid) ? ((ArticleInfo) ((HashMap) message.obj).get("article")).id : aid;
                Callbacks.Callback callback = (Callbacks.Callback) ((HashMap) message.obj).get("callback");
                Favorites.getInstance().removeFavorite(articleId, callback);
            }
        } else if (message.what == MessageIds.SYNC_FAVORITE) {
            // arg2 picks the direction: 0 removes the article named in the parsed response, with
            // no callback, while any other value builds an item from the response and adds it,
            // running the post-add flow on success.
            int status = message.arg2;
            if (message.obj instanceof JSONObject) {
                JSONObject jo = (JSONObject) message.obj;
                FavoriteResponse response = new FavoriteResponse();
                response.parse(jo);
                if (status == 0) Favorites.getInstance().removeFavorite(response.articleId, null);
                else {
                    Favorites.getInstance().addFavorite(FavoriteItem.fromData(DrawableUtils.buildItemFromCard(response)), new FavoriteSyncCallback(this));
                }
            }
        }
    }

    /**
     * Creates the page on first use, so callers always get a non-null page; the same instance is
     * returned until a release message nulls it.
     */
    FavoritePage getFavoriteView() {
        if (favoriteView == null) {
            favoriteView = new FavoritePage(mContext, this);
        }
        return favoriteView;
    }

    // After a successful add: first time the guide dialog, else the follow guide or the "added" tip
    void onFavoriteAdded(ArticleInfo article) {
        // Set when a follow guide popup is shown; it stops the added tip from showing as well.
        boolean isShowGuide = false;
        // The flag is set right after the dialog is shown, so only the first successful add ever
        // takes this branch, and that add gets neither the follow guide nor the tip.
        if (!PrefsStore.getBoolean("4CF793E8542FF280AF1083870F02A7C9", false)) {
            // first favorite: show the guide dialog once
            new FavoriteGuideDialog(mContext, this).show();
            PrefsStore.setBoolean("4CF793E8542FF280AF1083870F02A7C9", true);
            FunctionStat.reportFunctionShow("0", "0");
        } else {
            if (article != null) {
                // Collects candidate follow ids: the article's own followId first, then those of
                // its followItems, skipping empty ones. Example: followId "a" and follow items
                // with "b" and "" give ["a", "b"].
                List<String> ids = new ArrayList<>();
                if(!TextUtils.isEmpty(article.followId))
                    ids.add(article.followId);
                if (article.followItems != null) {
                    for (int j = 0; j < article.followItems.size(); ++j) {
                        String id = ((ArticleItem) article.followItems.get(j)).followId;
                        if (!TextUtils.isEmpty(id)) {
                            ids.add(id);
                        }
                    }
                }
                // jump to follow guide
                for (int i = 0; i < ids.size(); ++i) {
                    String id  = ids.get(i);
                    // An id qualifies only when its stored click count has reached
                    // GuideStatistics.currentVersion, it is not yet followed, and the daily guide
                    // may still be shown. The first qualifying id in list order wins, and the loop
                    // stops there.
                    if (GuideStatistics.getClickCount(id) >= GuideStatistics.currentVersion) {
                        if (!FollowManager.Singleton.INSTANCE.isFollowed(id)) {
                            if (GuideStatistics.canShowDailyGuide()) {
                                String title = article.followName;
                                // When article.followId was added, ids holds that same String
                                // object, so this reference test is true for that entry: it keeps
                                // the article's followName and type 1. An id that is a different
                                // String object gets no title and type 2.
                                if(id != article.followId)
                                    title = null;
                                int type = 1;
                                if(id != article.followId)
                                    type = 2;
                                new FollowGuidePopup(mContext, id, title, 10, type).show();
                                GuideStatistics.markDailyGuideShown();
                                FunctionStat.reportFunctionShow("0", "2");
                                isShowGuide = true;
                                break;
                            }
                        }
                    }
                }
            }

            // With no follow guide shown, the add shows a 3000 ms action tip whose button opens
            // the favorites window through FavoriteTipsListener.
            if (!isShowGuide) {
                String tips = ThemeUtil.getStringById(R.string.favorite_add_tips);
                String j2f = ThemeUtil.getStringById(R.string.favorite_jump_2_favo_page);
                View view = TipViewFactory.createActionTip(mContext, tips, j2f, new FavoriteTipsListener(this));
                TipManager.getInstance().show(view, 3000);
                FunctionStat.reportFunctionShow("0", "1");
            }
        }

        // Click counts are raised only after the check above, so this add affects only later
        // checks. The same ids as in the collection loop are counted, and they are counted on the
        // first-favorite path too.
        if (article != null) {
            if (!TextUtils.isEmpty(article.followId))
                GuideStatistics.incrementClickCount(article.followId);
            if (article.followItems != null) {
                for (int i = 0; i < article.followItems.size(); ++i) {
                    String id = ((ArticleItem) article.followItems.get(i)).followId;
                    if (!TextUtils.isEmpty(id))
                        GuideStatistics.incrementClickCount(id);
                }
            }
        }
    }

    // Puts the loaded favorites into the page and its adapter, then updates the window's count
    void updateFavoriteList(List list) {
        // With no page, only the list window's count is updated.
        if (favoriteView != null) {
            FavoritePage page = favoriteView;
            // The page keeps the given list object itself, and the adapter is pointed at the same
            // object below, so later in-place removals on page.items are seen by the adapter as
            // well.
            ArrayList items = page.items = (ArrayList) list;
            // This reads as (items non-empty) || editMode. A null or empty list shows the
            // empty view unless the page is in edit mode.
            if (page.items != null && page.items.size() != 0 || page.editMode) {
                page.emptyView.setVisibility(View.GONE);
            } else {
                page.showEmptyView();
            }
            FavoriteAdapter adapter = page.adapter;
            adapter.items = items;
            // Each reload takes the adapter out of edit mode with nothing selected; the page's own
            // editMode flag, read above, is not changed here.
            adapter.editMode = false;
            adapter.setAllSelected(false);
            page.adapter.notifyDataSetChanged();
            page.adapter.notifyDataSetInvalidated();
            page.listView.invalidateViews();
        }
        if (favoriteController != null) {
            // The count is set from the list exactly as given, null included.
            favoriteController.setCount(list);
        }
    }

    @Override public final void onEventNotify(DispatchEvent event) {
        // Favorites is initialized on the app-init event; any other event, or a null one, is
        // ignored.
        if (event != null && event.id == FrameworkConstants.EVENT_APP_INIT) {
            Favorites.init();
        }
    }

    /**
     * Handles two context-menu choices for the current target: 10051 removes its favorite and
     * animates the view out on success, and 10052 builds a plain-text share of it. Any other id
     * does nothing.
     */
    @Override public final void onContextMenuItemSelected(ContextMenuItem menuItem, Object data) {
        if (contextTarget != null) {
            switch (menuItem.id) {
                case 10051:
                    FavoriteItemView target = contextTarget;
                    if (target != null && target.item != null)
                        Favorites.removeFavorite(target.item.data.id, new FavoriteRemoveCallback(this, target));
                    break;
                case 10052:
                    FavoriteItem item = contextTarget.item;
                    if (item != null) {
                        ResourceStrings theme = ThemeManager.getInstance().strings;

                        String url = item.data.url;
                        if (url != null) {
                            if (url.startsWith("file://") || url.startsWith("ext")) {
                                TipManager tip = TipManager.getInstance();
                                ResourceStrings resources = ThemeManager.getInstance().strings;
                                tip.showText(ResourceStrings.getString(R.string.share_prohibit_share), 1);
                                return;
                            }
                        }
                        String title = item.data.title;
                        ShareParams params = ShareParams.obtain();
                        // The copy-right template has its #link_text# placeholder replaced with
                        // the item's title.
                        params.content = ResourceStrings.getString(R.string.share_optimize_copy_right).replace("#link_text#", item.data.title);
                        params.mimeType = "text/plain";
                        params.url = url;
                        params.title = title;
                        params.sourceType = 1;
                        params.entranceType = 5;
                        params.imageSourceType = 1;
                        // The item's tag, when set, becomes the share's file path.
                        if (item.tag != null) {
                            params.filePath = item.tag;
                        }
                        params.summary = ResourceStrings.getString(R.string.share_summary);
                        Intent intent = params.toIntent();
                        // The share intent is sent as a SHARE message through the dispatcher with
                        // zero delay, not handled inside this callback.
                        Message message = Message.obtain();
                        message.what = MessageIds.SHARE;
                        message.obj = intent;
                        messageDispatcher.sendMessageDelayed(message, 0L);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every load path goes through here. The result arrives in FavoriteListCallback, which fills
     * the page only if it still exists.
     */
    private void loadFavorites() {
        Favorites.loadAll(new FavoriteListCallback(this));
    }

    @Override public final void onWindowActiveChanged(boolean active) {
        super.onWindowActiveChanged(active);
    }

    /**
     * Returns true for ids 40, 41, 42, 441 and 22, and false for any other id.
     */
    @Override public final boolean onCommand(int id, EventMessage input, EventMessage output) {
        boolean done = false;
        switch (id) {
            case 40: { // selection changed: update the selected count
                com.uc.videoflow.business.favorite.list.FavoriteWindow controller = favoriteController;
                // Reads the selection from the list window's page adapter, so favoriteController
                // must already exist; a null selection is shown as 0.
                List list = controller.page.adapter.getSelectedItems();
                EditableTitleBar bottomBar = controller.bottomBar;
                bottomBar.updateCount(list != null ? list.size() : 0);
                done = true;
                break;
            }
            case 41: // delete the selected favorites
                // The page is updated before storage: matching items leave page.items, which the
                // adapter shares, the empty view shows once none remain, and the window count
                // follows. Example: deleting 2 of 3 items leaves 1 shown and a count of 1, then
                // posts a task with 2 ids.
                if(input.get(EventKeys.ITEM_LIST) instanceof List){
                    List<FavoriteItem> list = (List<FavoriteItem>)input.get(EventKeys.ITEM_LIST);
                    if(favoriteView!=null && list!=null && list.size()>0) {
                        FavoritePage page = favoriteView;
                        if (page.items != null) {
                            page.items.removeAll(list);
                            page.adapter.notifyDataSetChanged();
                            if (page.items.size() == 0)
                                page.showEmptyView();
                        }
                    }

                    if(favoriteController!=null && favoriteView!=null){
                        favoriteController.setCount(favoriteView.items);
                    }
                    // An empty list yields no ids, so no task is posted, but the stat is still
                    // reported.
                    List<String> delItems = new ArrayList<>();
                    for (FavoriteItem item : list)
                        delItems.add(item.data.id);
                    if (delItems.size() > 0) {
                        Favorites favorites = Favorites.getInstance();
                        FavoriteDeleteCallback deleteCallback = new FavoriteDeleteCallback(this);
                        ReloadCallback reloadCallback = new ReloadCallback(favorites, deleteCallback);
                        FavoriteManager manager = Favorites.getManager();
                        // The batch removal is posted to TaskScheduler rather than run here. Its
                        // result goes to ReloadCallback, which wraps FavoriteDeleteCallback for
                        // the success tip, and the page has already been changed by then.
                        TaskScheduler.post(1, new RemoveBatchTask(manager, delItems, reloadCallback));
                    }
                    MinePageStat.reportFavPageOp("1");
                }
                done = true;
                break;
            case 42:
                MinePageStat.reportFavPageOp("3");
                done = true;
                break;
            case 441: // open the favorite window
                messageDispatcher.sendEmptyMessageDelayed(MessageIds.OPEN_FAVORITE_WINDOW, 0L);
                done = true;
                break;
            case 22: // play the selected favorite
                // The item to play comes from ITEM, and its fields are copied into a VideoInfo
                // with index fixed at 8.
                FavoriteItem fitem = (FavoriteItem)input.get(EventKeys.ITEM);
                EventMessage params = EventMessage.obtain();

                VideoInfo videoInfo = new VideoInfo();
                videoInfo.articleId = fitem.data.id;
                videoInfo.position = fitem.data.position;
                videoInfo.index = 8;
                videoInfo.videoUrl = fitem.data.getVideoUrl();
                // As CommentWindow reads them: pageTitle is the card's cover image, coverUrl the
                // page it loads under the video.
                videoInfo.pageTitle = fitem.getThumbnailUrl();
                videoInfo.title = fitem.data.title;
                videoInfo.coverUrl = fitem.data.url;
                videoInfo.videoId = fitem.data.getVideoId();
                params.put(EventKeys.VIDEO_INFO, videoInfo);

                // The params are recycled as soon as sendMessageSync returns, so the comment
                // window has to read VIDEO_INFO during that call.
                sendMessageSync(MessageIds.OPEN_COMMENT_WINDOW,params );
                params.recycle();
                done = true;
                MinePageStat.reportFavPageOp("2");
                break;
            default:
                break;
        }
        return done;
    }
}
