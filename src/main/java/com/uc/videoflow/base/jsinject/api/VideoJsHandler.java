/*
 * Serves the "video" bridge methods: playing a video by opening the comment window, posting a
 * download request, and opening a tag window. handle rejects null params with defaultResult before
 * matching the name, then delegates, and unknown names return null. Each helper copies fields from
 * params into a framework message. When a required field is missing, it returns INVALID_PARAM with
 * an empty body and sends nothing.
 */
package com.uc.videoflow.base.jsinject.api;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.framework.FrameworkManager;
import com.uc.framework.MessageIds;
import com.uc.videoflow.base.jsinject.JsCallbackResult;
import com.uc.videoflow.base.jsinject.handler.JsHandler;
import com.uc.videoflow.business.comment2.VideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API: video
 */
public final class VideoJsHandler extends JsHandlerBase implements JsHandler {
    @Override
    public JsCallbackResult handle(String method, JSONObject params, int windowId, String optString) {
        // Because this check comes before the name match, even an unknown method with null params
        // gets defaultResult instead of null.
        if (params == null) {
            return defaultResult;
        }
        if ("video.play".equals(method)) {
            return playVideo(params);
        }
        if ("video.download".equals(method)) {
            return downloadVideo(params);
        }
        if ("video.openTagWindow".equals(method)) {
            return openTagWindow(params);
        }
        return null;
    }

    private static JsCallbackResult openTagWindow(JSONObject params) {
        Message message = Message.obtain();
        message.what = MessageIds.MSG_OPEN_TAG_WINDOW;
        try {
            // "real_tag" becomes the message object; a missing key returns INVALID_PARAM before
            // anything is sent.
            message.obj = params.getString("real_tag");
        } catch (JSONException e) {
            return new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, "");
        }
        FrameworkManager.getInstance().sendMessage(message);
        return new JsCallbackResult(JsCallbackResult.Status.OK, "");
    }

    private static JsCallbackResult playVideo(JSONObject params) {
        VideoInfo videoInfo = new VideoInfo();
        JsCallbackResult jsCallbackResult;
        // title, time, cover, url, video_id and aid are all required. A missing key, or a
        // non-numeric "time" such as "abc" (its parse error is caught here too), gives
        // INVALID_PARAM and opens no window. "30" sets position to 30, while an empty time leaves
        // position unset.
        try {
            videoInfo.title = params.getString("title");
            String time = params.getString("time");
            if (!TextUtils.isEmpty(time)) {
                videoInfo.position = Integer.parseInt(time);
            }
            // The "cover" value is stored as pageTitle.
            videoInfo.pageTitle = params.getString("cover");
            videoInfo.videoUrl = params.getString("url");
            videoInfo.videoId = params.getString("video_id");
            videoInfo.articleId = params.getString("aid");
            // index is a fixed value of 9 for every bridge-started play.
            videoInfo.index = 9;
            // the video page plays it, as it does a web window's video url (the player's
            // MSG_PLAY_VIDEO takes a Bundle of the feed's card)
            com.uc.videoflow.base.event.EventMessage eventMessage = com.uc.videoflow.base.event.EventMessage.obtain();
            eventMessage.put(com.uc.videoflow.base.event.EventKeys.VIDEO_INFO, videoInfo);
            FrameworkManager.getInstance().sendMessageSync(MessageIds.OPEN_COMMENT_WINDOW, eventMessage);
            // Recycling comes only after the send, because the message must still hold VIDEO_INFO
            // when it is passed on.
            eventMessage.recycle();
            jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.OK, "");
        } catch (Exception e) {
            jsCallbackResult = new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, "");
        }
        return jsCallbackResult;
    }

    private static JsCallbackResult downloadVideo(JSONObject params) {
        Bundle bundle = new Bundle();
        try {
            // All six fields of "data" are required. A missing key or wrong type, for example a
            // non-integer video_length, returns INVALID_PARAM before any message is posted.
            JSONObject data = params.getJSONObject("data");
            bundle.putString("title", data.getString("title"));
            bundle.putString("page_url", data.getString("page_url"));
            bundle.putInt("video_length", data.getInt("video_length"));
            bundle.putString("thumbnail", data.getString("thumbnail"));
            bundle.putString("article_id", data.getString("article_id"));
            bundle.putBoolean("wemedia", data.getBoolean("wemedia"));
        } catch (JSONException e) {
            return new JsCallbackResult(JsCallbackResult.Status.INVALID_PARAM, "");
        }
        Message message = Message.obtain();
        // The download details travel only in the Bundle set as message data; obj and the arg
        // fields stay unset.
        message.setData(bundle);
        message.what = MessageIds.MSG_DOWNLOAD_VIDEO;
        FrameworkManager.getInstance().sendMessage(message);
        return new JsCallbackResult(JsCallbackResult.Status.OK, "");
    }

}
