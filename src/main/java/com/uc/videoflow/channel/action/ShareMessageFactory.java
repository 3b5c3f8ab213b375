/*
 * Static builders for framework Messages that the caller then dispatches. buildShareMessage turns
 * a title, a link and an optional image file into share params packed as an intent under
 * MessageIds.SHARE. buildInfoFlowMessage builds web-window parameters to open an article. For
 * ContentItem data it adds a FavoriteResponse snapshot of the article and, when present, its
 * author info. buildMessageFromData wraps share data under MessageIds.SHOW_SINGLE_CHANNEL.
 */
package com.uc.videoflow.channel.action;

import android.os.Message;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.text.StringUtils;
import com.uc.base.util.url.UrlUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.WebWindowParams;
import com.uc.infoflow.sdk.core.model.FavoriteResponse;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.infoflow.sdk.core.model.media.VideoInfo;
import com.uc.sdk.core.common.net.base.UrlConfig;
import com.uc.videoflow.R;
import com.uc.videoflow.business.share.model.ShareParams;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.channel.shape.DrawableUtils;

import java.io.File;
import java.util.HashMap;

public final class ShareMessageFactory {
    public static Message buildShareMessage(String title, String url, String filePath) {
        ShareParams params = ShareParams.create();
        // The title replaces the "#link_text#" placeholder in the localized share text.
        params.text = ThemeUtil.getStringById(R.string.share_optimize_copy_right).replace("#link_text#", title);
        params.mimeType = "text/plain";
        params.title = title;
        // Only links that contain the marker parameter get pagetype=share. Null or empty links are
        // left as they are.
        if (StringUtils.isNotEmpty(url) && url.contains("zzd_from=uc")) {
            url = UrlUtils.addParam(url, "pagetype", "share");
        }
        params.url = url;
        params.shareType = 1;
        params.receiverName = "ShareQRcodeGeneratorReceiver";
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                params.imagePath = file.getAbsolutePath();
                params.mimeType = "image/*";
            }
        }
        Message message = Message.obtain();
        message.what = MessageIds.SHARE;
        message.arg1 = 2;
        message.obj = params.toIntent();
        return message;
    }

    public static Message buildInfoFlowMessage(String url, Object data, int type, String title, boolean isLunbo) {
        WebWindowParams windowParams = new WebWindowParams();
        // The source chosen here is also passed to the author ArticleItem below, so both carry the
        // same value.
        if (9 == type) {
            windowParams.source = 76;
        } else {
            windowParams.source = 59;
        }
        windowParams.animated = true;
        windowParams.title = title;
        windowParams.isLunbo = isLunbo;
        // Data that is not a ContentItem keeps openType 2. For example, null data gives openType
        // 2, which sets the referer and never adds lentp.
        int openType = 2;
        HashMap hashMap = new HashMap();
        if (data instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) data;
            openType = contentItem.getArticle().openType;
            FavoriteResponse favorite = new FavoriteResponse();
            if (contentItem != null) {
                favorite.articleId = contentItem.getId();
                favorite.id = contentItem.getId();
                favorite.channelId = contentItem.channelId;
                favorite.title = contentItem.getDetail().title;
                favorite.url = contentItem.getUrl();
                favorite.source = contentItem.getArticle().source;
                favorite.summary = contentItem.getArticle().summary;
                favorite.itemType = contentItem.getDetail().itemType;
                favorite.publishTime = contentItem.getArticle().publishTime;
                favorite.updateTime = contentItem.getArticle().updateTime;
                favorite.recoId = contentItem.getRecoId();
                favorite.style = contentItem.style;
                favorite.tags = contentItem.getTag();
                favorite.openType = contentItem.getArticle().openType;
                VideoInfo video = contentItem.getDetail().video;
                if (video != null) {
                    favorite.videoId = video.videoId;
                    favorite.videoUrl = video.videoUrl;
                    favorite.duration = video.duration;
                    ImageInfo poster = video.poster;
                    if (poster != null) {
                        favorite.posterUrl = poster.url;
                        favorite.posterWidth = poster.width;
                        favorite.posterHeight = poster.height;
                    }
                    favorite.playCount = video.playCount;
                }
            }
            // The fields are copied into the snapshot when the message is built, so later changes
            // to the item do not show up in it.
            hashMap.put("infoflow_info", favorite);
            if (contentItem.getArticle().hasWemedia) {
                // Author info is attached only when the article is flagged as having one.
                hashMap.put("infoflow_wemedia_info", new ArticleItem(contentItem.getArticle().wemediaId, contentItem.getArticle().wemediaName, contentItem.getArticle().wemediaAvatar, false, windowParams.source));
            }
        }
        // A nonzero openType always gets the configured URL's domain as referer. Only openType 0
        // can get lentp=1, and only when that feature is enabled.
        if (openType != 0) {
            windowParams.hasReferer = true;
            windowParams.referer = UrlUtils.getDomain(UrlConfig.getInstance().getUrl());
        }
        if (openType == 0 && DrawableUtils.isWebViewLentpEnabled()) {
            url = UrlUtils.addParam(url, "lentp", "1");
        }
        windowParams.url = url;
        windowParams.obj = hashMap;
        // Unlike the other two builders, this one allocates with new Message() instead of
        // Message.obtain().
        Message message = new Message();
        message.what = MessageIds.OPEN_WEB_WINDOW;
        message.obj = windowParams;
        return message;
    }

    public static Message buildMessageFromData(ShareData extraData) {
        Message message = Message.obtain();
        message.what = MessageIds.SHOW_SINGLE_CHANNEL;
        message.obj = extraData;
        return message;
    }
}
