/*
 * Receives the network result for one AdLoader request and turns it into a single callback on the
 * content listener. It stores the response in the loader's memory cache and writes it as JSON to
 * the same file that AdLoader.fetch reads. It then picks one creative for the slot, posts either
 * that creative or an error, and finally asks the loader to prefetch media.
 */
package com.uc.videoflow.business.ad.loader;

import android.text.TextUtils;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.json.JsonUtils;
import com.uc.videoflow.business.ad.advertise.AdvertiseFileCache;
import com.uc.videoflow.business.ad.model.AdCreative;
import com.uc.videoflow.business.ad.model.AdResponse;
import com.uc.videoflow.business.ad.content.AdContentCallback;
import com.uc.videoflow.business.ad.error.AdErrorCode;
import com.uc.videoflow.business.ad.model2.AdBase;
import com.uc.videoflow.business.ad.model2.AdListener;
import com.uc.videoflow.business.ad.util.LoadOptions;
import com.uc.videoflow.business.ad.util.ThreadUtils;

import java.util.List;

final class AdLoadCallback implements AdListener {

    final AdLoader loader;

    final String slotId;
    final AdContentCallback listener;
    final LoadOptions loadParams;

    AdLoadCallback(AdLoader anAdLoader, LoadOptions loadOptions, AdContentCallback contentListener, String adId) {
        loader = anAdLoader;

        loadParams = loadOptions;
        listener = contentListener;
        slotId = adId;
    }

    @Override
    public final void onResult(AdBase adInfo, int statusCode) {
        AdResponse adResponse = (AdResponse) adInfo;

        // The assignment also happens for a null response, so an empty result clears the memory
        // cache that later fetch calls read.
        loader.cachedResponse = adResponse;

        UCAssert.mustInNonUiThread();

        if (adResponse != null) {
            String persistedObject = JsonUtils.toString(adResponse);

            if (!TextUtils.isEmpty(persistedObject)) {
                // 持久化 以备下次直接读取
                AdvertiseFileCache.saveFile("afp_persist_file_response.json", persistedObject);
            }
        }

        // A null creative list is posted as AD_LIST_ZERO. When pick returns nothing, the error is
        // AD_LIST_EMPTY. A creative carrying its own error code posts that code instead.
        List adList = CreativeSelector.getCreatives(adResponse, false);

        if (adList != null) {
            AdCreative adCreative = CreativeSelector.pick(adList, loadParams);
            if (adCreative == null || adCreative.getErrorCode() != null) {
                ThreadUtils.postError(listener, slotId,
                        adCreative != null && adCreative.getErrorCode() != null ? adCreative.getErrorCode() : AdErrorCode.AD_LIST_EMPTY);
            } else {
                CreativeSelector.prepare(adCreative, loadParams);
                // The slot id becomes the creative's key, which AdTrackingRouter requires before
                // it sends any report.
                adCreative.key = slotId;
                ThreadUtils.postResult(listener, slotId, adCreative);
            }
        } else {
            ThreadUtils.postError(listener, slotId, AdErrorCode.AD_LIST_ZERO);
        }

        // 补下载的代码
        loader.prefetchMedia(slotId, loadParams);
    }

    /**
     * Transport errors skip caching and prefetch and go straight to the listener.
     */
    @Override
    public final void onError(AdErrorCode adErrorCode) {
        ThreadUtils.postError(listener, slotId, adErrorCode);
    }
}
