/*
 * Gives one shared set of managers to the whole process. Holder creates a single ServiceLocator
 * when it is initialized, and getInstance returns it. The constructor builds the IdListStore. Each
 * other manager is created by its getter on the first call and the same object is returned after
 * that.
 */
package com.uc.videoflow.business.data;

import com.uc.videoflow.business.wemedia.SubscribeAction;
import com.uc.videoflow.business.subscribe.ui.SubscriptionManager;
import com.uc.videoflow.business.subscribe.ui.SubscribeManager;
import com.uc.videoflow.business.wemedia.chat.WeMediaChatController;
import com.uc.videoflow.business.wemedia2.ArticleCache;
import com.uc.videoflow.business.wemedia2.ColumnManager;
import com.uc.videoflow.business.wemedia2.IdListStore;
import com.uc.videoflow.business.wemedia2.WemediaManager;

public final class ServiceLocator {
    private WeMediaChatController cacheModel;
    private SubscriptionManager netService;
    /**
     * The public manager fields can be read directly, but each stays null until its getter has run
     * once.
     */
    public ArticleCache channelModel;
    public final IdListStore commonModel;
    public ColumnManager hotModel;
    public WemediaManager pageModel;
    public SubscribeAction playerConfig;
    public SubscribeManager userInfo;

    public static final class Holder {
        /**
         * Made when Holder is first initialized, at the latest on the first getInstance call.
         */
        private static ServiceLocator instance = new ServiceLocator();

        public static ServiceLocator getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private ServiceLocator() {
        this.commonModel = new IdListStore();
    }

    /**
     * Each getter follows the same pattern: create on first call when the field is null, then
     * return the stored object.
     */
    public final ArticleCache getChannelModel() {
        if (this.channelModel == null) {
            this.channelModel = new ArticleCache();
        }
        return this.channelModel;
    }

    public final WeMediaChatController getCacheModel() {
        if (this.cacheModel == null) {
            this.cacheModel = new WeMediaChatController();
        }
        return this.cacheModel;
    }

    public final ColumnManager getHotModel() {
        if (this.hotModel == null) {
            this.hotModel = new ColumnManager();
        }
        return this.hotModel;
    }

    public final SubscribeAction getPlayerConfig() {
        if (this.playerConfig == null) {
            this.playerConfig = new SubscribeAction();
        }
        return this.playerConfig;
    }

    public final SubscriptionManager getNetService() {
        if (this.netService == null) {
            this.netService = new SubscriptionManager();
        }
        return this.netService;
    }

    public final WemediaManager getPageModel() {
        if (this.pageModel == null) {
            this.pageModel = new WemediaManager();
        }
        return this.pageModel;
    }

    public final SubscribeManager getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = new SubscribeManager();
        }
        return this.userInfo;
    }
}
