package com.uc.videoflow.business.wemedia.article;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.PanelManager;
import com.uc.framework.UiHandler;
import com.uc.framework.WindowStackManager;
import com.uc.framework.ui.container.ContainerHost;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.observer.ObserverRegistry;
import com.uc.videoflow.business.wemedia.base.BaseController;
import com.uc.videoflow.business.wemedia.base.WemediaKeys;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.data.ServiceLocator;
import com.uc.videoflow.business.wemedia.homepage.bean.ArticleItem;
import com.uc.videoflow.business.wemedia2.ColumnManager;
import com.uc.videoflow.business.wemedia2.SimpleRequest;
import com.uc.videoflow.business.wemedia2.WemediaManager;
import com.uc.videoflow.business.channel.titlebar.WeMediaHomeView;
import com.uc.videoflow.business.wemedia.stat.FollowStateEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class PersonalInfoController extends BaseController {
    HashMap weakControllers;
    private Handler mHandler = null;
    private ColumnManager articleStore;
    private WemediaManager dataStore;

    public PersonalInfoController(Context context, EventListener eventListener, WindowStackManager windowStackManager, PanelManager panelManager, ContainerHost containerHost) {
        super(context, eventListener, windowStackManager, panelManager, containerHost);
        this.weakControllers = new HashMap();
        this.dataStore = ServiceLocator.Holder.getInstance().getPageModel();
        this.articleStore = ServiceLocator.Holder.getInstance().getHotModel();
    }

    public final void loadByUserId(String userId, FollowStateEvent fse) {
        ArticleItem ai = new ArticleItem(userId, null, null, 0);
        showPersonalInfo(ai, true, fse, -1);
    }

    public final void showPersonalInfo(ArticleItem dataItem, boolean insertNewWindow, FollowStateEvent fse, int from) {
        if (!StringUtils.isEmpty(dataItem.userId)) {
            if (fse != null) {
                fse.state = 1;
            }
            WeakReference rf = (WeakReference) this.weakControllers.get(dataItem.userId);
            WeMediaHomeView mediaHome = null;
            if (rf != null) {
                mediaHome = (WeMediaHomeView) rf.get();
            }
            if (mediaHome != null) {
                mediaHome.followStatEvent = fse;
                if (!this.windowManager.isAttached(mediaHome)) {
                    mediaHome.reused = true;
                    this.windowManager.detach(mediaHome, false);
                    PersonalInfoUpdateTask action = new PersonalInfoUpdateTask(this, from, mediaHome, dataItem.userId, true);
                    if (this.mHandler == null) {
                        this.mHandler = new UiHandler("WeMediaPersonalInfoController", Looper.getMainLooper());
                    }
                    this.mHandler.post(action);
                    return;
                }
                return;
            }
            WeMediaHomeView upView = new WeMediaHomeView(this.mContext, this, dataItem.userId, this, this.dataStore.getWemediaHolder(dataItem.userId), this.articleStore.getProvider());
            upView.followStatEvent = fse;
            if (!StringUtils.isEmpty(dataItem.nickname) || !StringUtils.isEmpty(dataItem.avatarUrl)) {
                String nickname = dataItem.nickname;
                String avatarUrl = dataItem.avatarUrl;
                upView.infoBar.setAvatarUrl(avatarUrl);
                upView.infoBar.setTitle(nickname);
            }
            if (from > 0) {
                upView.setPosition(from);
            }
            initController(upView, dataItem.userId, true);
        }
    }

    final void initController(WeMediaHomeView mediaHome, String userId, boolean attachCurrent) {
        if (mediaHome != null) {
            this.windowManager.attach(mediaHome, attachCurrent);
            this.actionHandler.dispatchAction(51, null, null);
            this.dataStore.addListener(mediaHome);
            this.articleStore.addListener(mediaHome);
            ObserverRegistry.Holder.INSTANCE.addObserver(mediaHome);
            mediaHome.onChanged(new SimpleRequest(userId, Item.Kind.KIND_LOADED));
            this.articleStore.updateColumns(userId, true);
        }
    }

    @Override
    public final boolean onEvent(int eventType, EventMessage eventMessage, EventMessage resultMessage) {
        boolean dispatchEvent = false;
        switch (eventType) {
            case 12:
                AbstractWindow window = (AbstractWindow) eventMessage.get(WemediaKeys.KEY_VIEW);
                if (window == this.windowManager.getCurrentWindow()) {
                    this.windowManager.setShown(true);
                } else {
                    this.windowManager.detach(window, false);
                }
                dispatchEvent = true;
                break;
            case 44:
                WeMediaHomeView upView = (WeMediaHomeView) eventMessage.get(WemediaKeys.KEY_VIEW);
                this.weakControllers.put(upView.channelId, new WeakReference(upView));
                dispatchEvent = true;
                break;
            case 49:
                dispatchEvent = false;
                String userId = (String) eventMessage.get(WemediaKeys.KEY_ID);
                WeakReference rf = (WeakReference) this.weakControllers.get(userId);
                WeMediaHomeView upView2 = null;
                if (rf != null) {
                    upView2 = (WeMediaHomeView) rf.get();
                }
                if (upView2 != null) {
                    this.dataStore.removeListener(upView2);
                    this.articleStore.removeListener(upView2);
                    ObserverRegistry.Holder.INSTANCE.addObserver(upView2);
                    this.weakControllers.remove(userId);
                    break;
                }
                break;
            case 61:
                dispatchEvent = true;
                this.articleStore.updateColumns((String) eventMessage.get(EventKeys.KEY_USER_ID), false);
                break;
        }
        return dispatchEvent ? dispatchEvent : this.actionHandler.dispatchAction(eventType, eventMessage, resultMessage);
    }
}
