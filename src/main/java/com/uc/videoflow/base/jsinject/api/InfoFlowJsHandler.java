/*
 * Routes the "infoflow" page calls of article and channel pages into the app, matching function
 * names case-insensitively. Most branches pack the parameters, window id or caller URL into an
 * android.os.Message, or a framework broadcast, and answer OK at once. getNewsData instead looks
 * up a cached item in ItemRepository, adds its stored body text and returns the whole article as a
 * JSON string. openChannelWindow checks the channel id against ChannelManager's list and opens a
 * channel window, throttled through the per-instance lastChannelCallTime. Unknown names, and some
 * known names with null params, fall through to null.
 */
package com.uc.videoflow.base.jsinject.api;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.text.StringUtils;
import com.uc.a.a.a.channel.ChannelManager;
import com.uc.infoflow.sdk.core.data.ItemRepository;
import com.uc.infoflow.sdk.core.env.config.SdkConfig;
import com.uc.infoflow.sdk.core.model.WebItemInfo;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.infoflow.sdk.core.model.item.AbstractItem;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.model.media.ImageInfo;
import com.uc.infoflow.sdk.core.model.media.VideoInfo;
import com.uc.infoflow.sdk.core.util.FileUtils;
import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.base.util.temp.JsonUtil;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;
import com.uc.videoflow.business.wemedia.article.item.ArticleItem;
import com.uc.videoflow.channel.action.ShareData;
import com.uc.videoflow.channel.action.ShareMessageFactory;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InfoFlowJsHandler extends JsHandlerBase implements JsHandler {

    /**
     * Time in ms of the last openChannelWindow call that got past the id, type and title checks.
     * It starts at 0, so the first such call is not throttled, and calls rejected before the
     * throttle step leave it unchanged.
     */
    private long lastChannelCallTime;

    @Override
    public JsCallbackResult handle(String func, JSONObject funcParams, int windowId, String callerUrl) {
        // Names are compared ignoring case, so "InfoFlow.BackToList" also reaches the backToList
        // branch below.
        if (StringUtils.equalsIgnoreCase(func, "infoflow.notifyFlushWebItemInfo")) {
            if (funcParams != null) {
                JSONObject data = funcParams.optJSONObject("data");
                new StringBuilder("notifyFlushWebItemInfo, data:").append(data);
                WebItemInfo resp = new WebItemInfo();
                // WebItemInfo is filled from the whole parameter object; its type and channelId
                // decide the follow-up message further down.
                resp.parseFrom(funcParams);
                android.os.Message msg = android.os.Message.obtain();
                msg.what = MessageIds.FLUSH_WEB_ITEM_INFO;
                msg.obj = resp;
                // arg1 carries the calling window id so receivers can tell which window the data
                // belongs to.
                msg.arg1 = windowId;
                // the video comment page (not a web window) hears of its article info as a broadcast
                com.uc.framework.event.EventDispatcher.getInstance().dispatch(com.uc.framework.event.DispatchEvent.create(
                        com.uc.framework.FrameworkConstants.ARTICLE_INFO_LOADED, msg));
                // The same Message object serves the broadcast above and this send, so listeners
                // and the message handler see the same what, obj and arg1.
                FrameworkManager.getInstance().sendMessage(msg);

                // A non-empty type triggers a second message. For example, type "video" with
                // channelId 100 sends WEB_ITEM_TYPE_CHANGED with the caller URL, "video", 100 and
                // the window id.
                boolean hasIntent = !TextUtils.isEmpty(resp.type);
                if (hasIntent) {
                    // A fresh Message is taken because the first one has already been handed to
                    // the framework.
                    msg = android.os.Message.obtain();
                    msg.what = MessageIds.WEB_ITEM_TYPE_CHANGED;
                    Bundle data_ = new Bundle();
                    data_.putString("url", callerUrl);
                    data_.putString("type", resp.type);
                    data_.putLong("channel_id", resp.channelId);
                    data_.putInt("win_id", windowId);
                    msg.setData(data_);
                    FrameworkManager.getInstance().sendMessage(msg);
                }
            }
            return new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.openInfoFlowImageGallery")) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = MessageIds.OPEN_IMAGE_GALLERY;
            Bundle data = new Bundle();
            data.putInt("windowId", windowId);
            data.putString("callerUrl", callerUrl);
            msg.setData(data);
            // msg.obj is the "data" object, or stays null when params or "data" are missing; the
            // window id and caller URL go in the bundle in either case.
            if (funcParams != null) {
                JSONObject jsonData = funcParams.optJSONObject("data");
                msg.obj = jsonData;
            }
            FrameworkManager.getInstance().sendMessage(msg);

            return new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.notifyContentPosState")) {
            new StringBuilder("notifyIflowContentScollPos, json:").append(funcParams);
            android.os.Message msg = android.os.Message.obtain();
            msg.what = MessageIds.CONTENT_POS_STATE;
            Bundle data = new Bundle();
            data.putInt("windowId", windowId);
            data.putString("callerUrl", callerUrl);
            msg.setData(data);
            // Same packing as the gallery branch: obj holds "data" or null, and the bundle holds
            // the window id and caller URL.
            if (funcParams != null) {
                JSONObject jsonData = funcParams.optJSONObject("data");
                msg.obj = jsonData;
            }
            FrameworkManager.getInstance().sendMessage(msg);

            return new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.getNewsData")) {
            return getNewsData(funcParams);
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.backToList")) {
            // Carries no payload; the page gets OK as soon as the message is queued.
            FrameworkManager.getInstance().sendEmptyMessage(MessageIds.BACK_TO_LIST);
            return new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.priseFinishNotify")) {
            // Only shows a localized hint from resources; no framework message is sent.
            TipManager.getInstance().showTip(ThemeUtil.getStringById(R.string.account_prize_hint), 0);
            return new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.openChannelWindow")) {
            return openChannelWindow(funcParams);
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.notifyFollowInfo")) {
            // Null params skip this block and fall through to the final null instead of an OK.
            if (funcParams != null) {
                int type = funcParams.optInt("type");
                String mediaName = funcParams.optString("name");
                int followStatus = funcParams.optInt("follow");
                // The media name is the only required field; missing "type" and "follow" default
                // to 0 through optInt.
                if (StringUtils.isEmpty(mediaName)) {
                    return new JsCallbackResult(JsCallbackResult.Status.MISSING_PARAM, "");
                }
                FrameworkManager.getInstance().sendMessageWithArgs(MessageIds.FOLLOW_INFO_CHANGED, type, followStatus, mediaName);
                return new JsCallbackResult(JsCallbackResult.Status.OK, "");
            }
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.flushWeMediaInfo")) {
            // Null params skip the message but still answer OK.
            if (funcParams != null) {
                JSONObject data = funcParams.optJSONObject("media");
                new StringBuilder("flushWeMediaInfo, data:").append(data);
                ArticleItem info = new ArticleItem();
                if (funcParams != null) {
                    try {
                        // A missing "media" object makes the field reads throw; the catch reports
                        // it and the message is still sent with an ArticleItem whose fields keep
                        // their defaults.
                        JSONObject media = funcParams.optJSONObject("media");
                        info.title = media.optString("wm_name");
                        info.articleId = media.optString("wm_id");
                        info.avatarUrl = media.optString("avatar_url");
                        info.followed = media.optBoolean("is_followed");
                    } catch (Exception e) {
                        ErrorReporter.reportCaught();
                    }
                }
                Message msg = Message.obtain();
                msg.what = MessageIds.FLUSH_WE_MEDIA_INFO;
                msg.obj = info;
                msg.arg1 = windowId;
                FrameworkManager.getInstance().sendMessage(msg);
            }
            return new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } else if (StringUtils.equalsIgnoreCase(func, "infoflow.notifyStatusChanged")) {
            if (funcParams != null) {
                // A missing "type" reads as 0, which is the one status type forwarded below.
                int statusType = funcParams.optInt("type");
                JSONObject data = funcParams.optJSONObject("data");
                // result starts at -1 so a missing "data" object can be told apart; a present
                // "data" without "result" gives 0 through optInt.
                int result = -1;
                JSONObject metaInfoJson = null;
                if (data != null) {
                    result = data.optInt("result");
                    metaInfoJson = data.optJSONObject("metaInfo");
                }

                // Only status type 0 is forwarded; any other type is still answered OK, but
                // nothing is sent.
                switch (statusType) {
                    case 0:
                        FrameworkManager.getInstance().sendMessageWithArgs(MessageIds.STATUS_CHANGED, statusType, result, metaInfoJson);
                        break;
                    default:
                        break;
                }
                return new JsCallbackResult(JsCallbackResult.Status.OK, "");
            }
        }
        return null;
    }

    /**
     * Checks run in this order: params present, channel_id and type present, id found in the
     * channel list, throttle, supported type. Each failure returns a JSON body with result "fail"
     * and a message. A call that passes every check sends the window message and returns
     * {"ext":{"result":"success","channel_id":…,"type":…}}.
     */
    private JsCallbackResult openChannelWindow(JSONObject funcParams) {
        if (funcParams == null) {
            return new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, JsonUtil.createJSONObject("result", "fail", "msg", "param invalid."));
        }
        Long channel_id = JsonUtil.getLong(funcParams, "channel_id");
        String type = JsonUtil.getString(funcParams, "type");
        if (channel_id == null || StringUtils.isEmpty(type)) {
            return new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, JsonUtil.createJSONObject("result", "fail", "msg", "channle_id or type invalid."));
        }

        String title = null;
        // Linear scan of the channel list; the first channel with a matching id supplies the
        // title, and a channel with an empty name counts as not found.
        Iterator iterator = ChannelManager.getInstance().getChannelList().iterator();
        while (iterator.hasNext()) {
            ChannelItem channelItem = (ChannelItem) iterator.next();
            if (channelItem.id == channel_id.longValue()) {
                title = channelItem.name;
                break;
            }
        }
        if (StringUtils.isEmpty(title)) {
            return new JsCallbackResult(JsCallbackResult.Status.ERROR,
                    JsonUtil.createJSONObject("result", "fail", "msg", "can not find channel title for id[" + channel_id + "]", "channel_id", channel_id, "type", type));
        }

        long current = System.currentTimeMillis();
        // Throttle: a call within 1000 ms of the last accepted one fails. For example, a last call
        // at 10000 and now 10800 gives 800 < 1000 and is rejected, while a call at 11000 passes.
        if (1000 > current - lastChannelCallTime) {
            return new JsCallbackResult(JsCallbackResult.Status.ERROR,
                    JsonUtil.createJSONObject("result", "fail", "msg", "Too many call in 1000 ms.", "channel_id", channel_id, "type", type));
        }
        // The time is recorded before the type is checked, so a call with an unsupported type
        // still starts a new 1000 ms window.
        lastChannelCallTime = current;

        Message msg = null;
        ShareData data = new ShareData();
        data.channelId = channel_id;
        data.title = title;
        // "multiple" builds the message directly with its own window type and the display mode set
        // to the type; "single" lets ShareMessageFactory build it.
        if ("multiple".equals(type)) {
            data.windowType = 18;
            data.displayMode = type;
            msg = Message.obtain();
            msg.what = MessageIds.OPEN_MULTIPLE_CHANNEL_WINDOW;
            msg.obj = data;
        } else if ("single".equals(type) || TextUtils.isEmpty(type)) {
            data.windowType = 8;
            msg = ShareMessageFactory.buildMessageFromData(data);
        } else {
            new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM,
                    JsonUtil.createJSONObject("result", "fail", "msg", "type[" + type + "]unsupport.", "channel_id", channel_id, "type", type));
        }

        // msg is null for any type other than those two, and the call is then rejected with
        // INVALID_PARAM.
        if (msg != null) {
            FrameworkManager.getInstance().sendMessage(msg);
        } else {
            return new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM,
                    JsonUtil.createJSONObject("result", "fail", "msg", "type[" + type + "]unsupport.", "channel_id", channel_id, "type", type));
        }

        // The success body is nested under "ext" and echoes the channel id and type.
        JSONObject js = new JSONObject();
        try {
            js.put("ext", JsonUtil.createJSONObject("result", "success", "channel_id", channel_id, "type", type));
        } catch (JSONException e) {
            ErrorReporter.reportUnexpected();
        }
        return new JsCallbackResult(JsCallbackResult.Status.OK, js);
    }

    /**
     * Requires a non-negative numeric "cid" and a non-empty "news_id"; otherwise it returns null.
     * Only a cached ContentItem is turned into JSON. A miss, any other item kind or a
     * JSONException also gives null.
     */
    private static JsCallbackResult getNewsData(JSONObject funcParams) {
        if (funcParams == null) {
            return null;
        }
        new StringBuilder("notifyGetIflowNewsData, json:").append(funcParams.toString());

        String channelId = funcParams.optString("cid");
        String newsId = funcParams.optString("news_id");
        // The id arrives as a string and is parsed with -1 as the fallback argument, so "12" gives
        // 12 while an unparsable value is rejected by the check below.
        long cid = StringUtils.parseLong(channelId, -1);
        if (cid < 0 || StringUtils.isEmpty(newsId)) {
            return null;
        }

        // Looks the item up by channel id and news id in the in-memory repository; no network
        // request is made here.
        AbstractItem item = ItemRepository.getInstance().findItem(cid, newsId);
        if (item instanceof ContentItem) {
            ContentItem card = (ContentItem) item;
            JSONObject json = new JSONObject();
            try {
                json.put("orig_url", card.getArticleData().origUrl);
                json.put("item_type", card.getItemData().itemType);
                json.put("title", card.getItemData().title);
                // The article body is read from a file named after the item id in the SDK's doc
                // directory; images and videos are added only when this text is non-empty.
                String content = FileUtils.readText(SdkConfig.getInstance().storage.docDir + "/" + card.getId());
                json.put("content", content);
                json.put("source", card.getArticleData().source);
                json.put("pub_time", card.getArticleData().pubTime);
                json.put("cmt_cnt", card.getArticleData().commentCount);

                JSONArray images = new JSONArray();
                // "images" is added only when the body text and the image list are both non-empty;
                // otherwise the key is absent rather than an empty array.
                if (!StringUtils.isEmpty(content)) {
                    if (card.getArticleData().images != null && card.getArticleData().images.size() > 0) {
                        for (int i = 0; i < card.getArticleData().images.size(); i++) {
                            ImageInfo image = (ImageInfo) card.getArticleData().images.get(i);
                            JSONObject imgJson = new JSONObject();
                            imgJson.put("index", image.index);
                            imgJson.put("title", image.title);
                            imgJson.put("description", image.description);
                            imgJson.put("width", image.width);
                            imgJson.put("height", image.height);
                            imgJson.put("type", image.type);
                            imgJson.put("url", image.url);
                            images.put(i, imgJson);
                        }
                        json.put("images", images);
                    }
                }

                // Same rule as images: "videos" is absent unless the body text and the video list
                // are both non-empty.
                JSONArray videos = new JSONArray();
                if (!StringUtils.isEmpty(content)) {
                    if (card.getArticleData().videos != null && card.getArticleData().videos.size() > 0) {
                        for (int i = 0; i < card.getArticleData().videos.size(); i++) {
                            VideoInfo video = (VideoInfo) card.getArticleData().videos.get(i);
                            JSONObject videoJson = new JSONObject();
                            videoJson.put("url", video.url);
                            videoJson.put("length", video.length);
                            videoJson.put("view_cnt", video.viewCount);
                            // The poster is optional; a video without one is sent without a
                            // "poster" key.
                            if (video.poster != null) {
                                JSONObject vcJson = new JSONObject();
                                vcJson.put("width", video.poster.width);
                                vcJson.put("height", video.poster.height);
                                vcJson.put("type", video.poster.type);
                                vcJson.put("url", video.poster.url);
                                videoJson.put("poster", vcJson);
                            }
                            videos.put(i, videoJson);
                        }
                        json.put("videos", videos);
                    }
                }

                // The article goes back as a JSON string with an OK status.
                JsCallbackResult jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, json.toString());
                new StringBuilder("notifyGetIflowNewsData, json　result:").append(json.toString());
                return jsCallbackResult;
            } catch (JSONException e) {
                // no result is returned for an item that cannot be serialized
            }
        }
        return null;
    }
}
