/*
 * Loads ads for a slot through three storage levels: memory (cachedResponse), a persisted JSON
 * file, and the network. fetch reads the first two levels synchronously and uses sentinel
 * creatives to carry list errors. load calls fetch, then either posts that result or sends a
 * network request whose AdLoadCallback refills both caches. prefetchMedia runs after a cached
 * result is posted and after each network result: it warms the image cache and schedules
 * impression reports. cachedResponse is shared by all of these and cleared by release.
 */
package com.uc.videoflow.business.ad.loader;

import android.text.TextUtils;

import com.uc.base.system.ChatSection;
import com.uc.base.util.assistant.TaskScheduler;
import com.uc.base.util.json.JsonUtils;
import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.ad.advertise.AdvertiseFileCache;
import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.model.AdResponse;
import com.uc.videoflow.business.ad.afp.request.AdRequest;
import com.uc.videoflow.business.ad.afp.request.AdRequestCallback;
import com.uc.videoflow.business.ad.afp.request.AdRequestConfig;
import com.uc.videoflow.business.ad.AdConfigRegistry;
import com.uc.videoflow.business.ad.content.AdContentCallback;
import com.uc.videoflow.business.ad.content.AdContentSource;
import com.uc.videoflow.business.ad.content.AdModel;
import com.uc.videoflow.business.ad.content.AdTypeInfo;
import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.model2.AdConstants;
import com.uc.videoflow.business.ad.util.KeyedTask;
import com.uc.videoflow.business.ad.util.LoadOptions;
import com.uc.videoflow.business.ad.util.ThreadUtils;
import com.uc.videoflow.business.ad.core.util.common.ImageCache;
import com.uc.videoflow.business.ad.core.util.common.http.UrlLoader;
import com.uc.videoflow.business.ad.util.log.DebugLog;
import com.uc.videoflow.business.ad.AdProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdLoader extends AdContentSource {

    // 内存缓存，缺省为空
    AdResponse cachedResponse;

    /**
     * Empty or unconfigured slots return without calling the listener. loadOptions must be
     * non-null, since both sources are read from it before any check. When the fallback source
     * reaches NETWORK_SERVER, the network path runs even if fetch found an ad, and that fetched
     * model is not posted.
     */
    @Override
    public final void load(String adId, LoadOptions loadOptions, AdContentCallback listener) {

        if (TextUtils.isEmpty(adId) || AdConfigRegistry.INSTANCE.findConfig(adId) == null) {
            return;
        }

        LoadOptions.StorageType cacheLevel = loadOptions.primarySource;
        LoadOptions.StorageType throughLevel = loadOptions.fallbackSource;
        if (listener != null) {
            ThreadUtils.execute(new KeyedTask(listener, adId), false, false);
        }

        // 取对应的广告内容
        AdModel adInfo = fetch(adId, loadOptions);

        // 再进行网络拉取，并包装网络拉取请求的回调
        if (shouldLoad(adInfo, cacheLevel, throughLevel, LoadOptions.StorageType.NETWORK_SERVER)) {
            // 这里把请求参数传过去 主要是给回调结果用
            AdLoadCallback proxyListener = new AdLoadCallback(this, loadOptions, listener, adId);

            new AdConstants();

            if (TextUtils.isEmpty(adId)) {
                return;
            }

            AdTypeInfo typeInfo = AdConfigRegistry.INSTANCE.findConfig(adId);
            if (typeInfo == null) {
                return;
            }

            // Only type 1 sends a request. Type 0 only logs and other types do nothing, so in both
            // cases the listener gets no result from this call.
            switch (typeInfo.type) {
                case 0:
                    DebugLog.e(false, "HC Platform Client not implemented");
                    break;
                case 1: {
                    AdRequest request = new AdRequest();
                    if (!TextUtils.isEmpty(adId)) {
                        AdTypeInfo requestInfo = AdConfigRegistry.INSTANCE.findConfig(adId);
                        if (requestInfo != null) {
                            request.config = new AdRequestConfig(requestInfo.params);
                            request.callback = proxyListener;
                            request.key = adId;
                            // With an empty request URL nothing is sent.
                            String requestUrl = AdRequestConfig.getRequestUrl();
                            if (!TextUtils.isEmpty(requestUrl)) {
                                // A config without a slot id fails at once through dispatchResult
                                // with AD_LOAD_PARAMETER_INVALID instead of reaching the network.
                                if (StringUtils.isEmpty(request.config.slotId)) {
                                    request.dispatchResult(1, AdErrorCode.AD_LOAD_PARAMETER_INVALID, -1, true);
                                    break;
                                }
                                // AdRequestCallback wraps the request, whose callback field is
                                // proxyListener.
                                UrlLoader.request(requestUrl, AdRequestConfig.getHeaders(),
                                        request.config.toRequestBody(), new AdRequestCallback(request));
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // A model without an error code is posted after prefetching. A null model posts
            // LOAD_AD_CONTENT_ERROR, and a model with an error code posts that code.
            if (adInfo != null && (adInfo == null || adInfo.getErrorCode() == null)) {
                // 补下载的代码
                prefetchMedia(adId, loadOptions);

                ThreadUtils.postResult(listener, adId, adInfo);
                return;
            }

            ThreadUtils.postError(
                    listener,
                    adId,
                    adInfo != null && adInfo.getErrorCode() != null ?
                            adInfo.getErrorCode() :
                            AdErrorCode.LOAD_AD_CONTENT_ERROR
            );
        }
    }

    // 同步获取广告内容
    @Override
    public final AdModel fetch(String adId, LoadOptions loadOptions) {

        // Returns null for an empty or unconfigured slot. loadOptions must be non-null.
        if (TextUtils.isEmpty(adId) || AdConfigRegistry.INSTANCE.findConfig(adId) == null) {
            return null;
        }

        AdCreative adInfo = null;
        AdResponse response = null;

        LoadOptions.StorageType cacheLevel = loadOptions.primarySource;
        LoadOptions.StorageType throughLevel = loadOptions.fallbackSource;

        // 最上层存储用内存堆，如果有数据直接取即可
        if (shouldLoad(null, cacheLevel, throughLevel, LoadOptions.StorageType.MEMORY_HEAP)) {
            // Null is passed as the data, so memory is read whenever either source reaches
            // MEMORY_HEAP.
            response = this.cachedResponse;
        }

        // 当前如果没有数据，再去更下层持久存储取
        if (shouldLoad(response, cacheLevel, throughLevel, LoadOptions.StorageType.PERSISTENCE)) {
            // 从持久化存储中拿到的数据
            String persistedFile = AdvertiseFileCache.readFile("afp_persist_file_response.json");

            // A missing or empty file yields null, and that null overwrites cachedResponse. When
            // the fallback reaches PERSISTENCE, the disk copy replaces memory even if memory
            // already had data.
            AdResponse persistedResponse = (TextUtils.isEmpty(persistedFile) ?
                    null : (AdResponse) JsonUtils.parse(persistedFile, AdResponse.class));
            this.cachedResponse = persistedResponse;

            response = this.cachedResponse;
        }

        // No response gives an EmptyAdListAd (AD_LIST_EMPTY). A null creative list gives a
        // ZeroAdListAd (AD_LIST_ZERO). Otherwise the result is the picked creative, which may be
        // null.
        if (response != null) {
            List adList = CreativeSelector.getCreatives(response, false);
            if (adList != null) {
                adInfo = CreativeSelector.pick(adList, loadOptions);
                CreativeSelector.prepare(adInfo, loadOptions);
            } else {
                adInfo = new ZeroAdListAd(this);
            }
        } else {
            adInfo = new EmptyAdListAd(this);
        }

        // 记录广告位key
        if (adInfo != null) {
            // The key ties later feedback reports to this slot.
            adInfo.key = adId;
        }

        return adInfo;
    }

    /**
     * The slot id is ignored: the single shared memory cache is cleared and the persisted file
     * stays.
     */
    @Override
    public final void release(String adId) {
        cachedResponse = null;
    }

    /**
     * A level is consulted when nothing has been found yet and the primary source reaches it. It
     * is also consulted when the fallback reaches it, regardless of what was found. For example, a
     * fallback whose code equals NETWORK_SERVER's forces a network request.
     */
    private static boolean shouldLoad(Object adData, LoadOptions.StorageType cacheLevel, LoadOptions.StorageType throughLevel, LoadOptions.StorageType whichLevel) {
        return (adData == null && cacheLevel.code >= whichLevel.code) || throughLevel.code >= whichLevel.code;
    }


    /**
     * Returns before every step, impression reporting included, while AdProvider is not
     * initialized. Preloading itself runs only with forceRefresh set and a cached response.
     */
    final void prefetchMedia(String adId, LoadOptions loadOptions) {
        if (!AdProvider.INSTANCE.isInitialized()) {
            return;
        }

        if (cachedResponse != null && loadOptions != null && loadOptions.forceRefresh) {

            // Off Wi-Fi the target stays 0 and nothing is preloaded. On Wi-Fi it is 2. With
            // autoplay on and nothing playing it becomes Integer.MAX_VALUE, so every image is
            // preloaded.
            int preloadTarget = 0;

            // 网络状态
            boolean isWifiNetwork = ChatSection.isWifiNetwork();

            // 自动播放
            boolean isAutoPlay = ChatSection.isAutoPlay();
            // 播放中
            boolean isInPlay = ChatSection.isInPlay();

            boolean isPreloadGifAllowed = (isAutoPlay && !isInPlay);

            if (isWifiNetwork) {
                preloadTarget += 2;
                if (isPreloadGifAllowed) {
                    preloadTarget = Integer.MAX_VALUE;
                }
            }

            // A disabled image cache forces 0, which skips both preload loops.
            if (ImageCache.isDisabled()) {
                preloadTarget = 0;
            }

            List adList = CreativeSelector.getCreatives(cachedResponse, false);
            if (adList != null && !adList.isEmpty() && preloadTarget > 0) {
                // 先预读静图
                int preloadCur = 0;
                // Every creative with a network static URL counts toward the target, whether it
                // was already cached and touched or newly downloaded. With a target of 2, the loop
                // stops after the second such creative.
                for (Iterator iterator = adList.iterator(); iterator.hasNext(); ) {
                    AdCreative adCreative = (AdCreative) iterator.next();
                    // 如果没有下载好 那么进行预先下载
                    if (adCreative != null && adCreative.media != null && StringUtils.isNetworkUrl(adCreative.media.staticImgUrl)) {
                        // 注入key 供后面上报使用
                        adCreative.key = adId;

                        String imgUrl = adCreative.media.staticImgUrl;
                        if (ImageCache.isCached(imgUrl)) {
                            ImageCache.touch(imgUrl);
                            preloadCur++;
                        } else {
                            ImageCache.download(adCreative.campaignId, imgUrl, false);
                            preloadCur++;
                        }
                    }
                    if (preloadCur >= preloadTarget) {
                        break;
                    }
                }

                // 再预读动图
                if (isPreloadGifAllowed && preloadCur < preloadTarget) {
                    for (Iterator it = adList.iterator(); it.hasNext(); ) {
                        AdCreative adCreative = (AdCreative) it.next();
                        if (adCreative != null && adCreative.media != null && StringUtils.isNetworkUrl(adCreative.media.dynamicImgUrl)) {
                            String imgUrl = adCreative.media.dynamicImgUrl;
                            if (ImageCache.isCached(imgUrl)) {
                                ImageCache.touch(imgUrl);
                                preloadCur++;
                            } else {
                                ImageCache.download(adCreative.campaignId, imgUrl, true);
                                preloadCur++;
                            }
                        }
                        if (preloadCur >= preloadTarget) {
                            break;
                        }
                    }
                }
            }
        }

        // The batch is committed only when at least one network image URL is collected below,
        // whether or not anything was preloaded above.
        ImageCache.beginBatch();

        // 收集缓存response中的静图和动图地址
        if (cachedResponse != null) {
            List adList = CreativeSelector.getCreatives(cachedResponse, false);
            if (adList != null && !adList.isEmpty()) {
                List download = new ArrayList();
                for (Iterator it = adList.iterator(); it.hasNext(); ) {
                    AdCreative adCreative = (AdCreative) it.next();
                    // 静止图
                    if (adCreative != null && adCreative.media != null) {
                        if (StringUtils.isNetworkUrl(adCreative.media.staticImgUrl)) {
                            download.add(adCreative.media.staticImgUrl);
                        }

                        // 动图
                        if (StringUtils.isNetworkUrl(adCreative.media.dynamicImgUrl)) {
                            download.add(adCreative.media.dynamicImgUrl);
                        }
                    }

                }
                if (!download.isEmpty()) {
                    ImageCache.commitBatch();

                }
            }
        }

        // 对已下载好图片的广告进行上报
        if (cachedResponse != null) {
            // true selects the list to report. Availability of each image is checked when the
            // scheduled task runs, not now.
            List adList = CreativeSelector.getCreatives(cachedResponse, true);
            if (adList != null && !adList.isEmpty()) {
                TaskScheduler.post(2, new ReportImpressionTask(this, adList));
            }
        }

    }
}
