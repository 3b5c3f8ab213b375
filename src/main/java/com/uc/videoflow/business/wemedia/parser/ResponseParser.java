package com.uc.videoflow.business.wemedia.parser;

import com.uc.videoflow.business.wemedia.data.response.ArticleResponse;
import com.uc.videoflow.business.wemedia.entity.response.ColumnResponse;
import com.uc.videoflow.business.wemedia.entity.response.WemediaResponse;
import com.uc.videoflow.business.wemedia.model.ArticleCounter;
import com.uc.videoflow.business.wemedia.model.FeedGroupData;
import com.uc.videoflow.business.wemedia.model.response.HistoryResponse;
import com.uc.videoflow.business.wemedia.model.response.SendResponse;
import com.uc.videoflow.business.wemedia.model.response.SubscribeResponse;
import com.uc.videoflow.business.wemedia.model.response.WeMediaListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the bodies of the we-media API. Every body is {"status":0,"data":{...}}; a non-zero
 * status or a body that is not JSON gives null, which the request reports as an error.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    static JSONObject data(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(body);
            if (root.optInt("status", 0) != 0) {
                return null;
            }
            JSONObject data = root.optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** users/subscribers: the followed accounts, newest first. */
    public static List<ArticleCounter> parseList(String body) {
        JSONObject data = data(body);
        if (data == null) {
            return null;
        }
        List<ArticleCounter> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("subscribers");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(ArticleCounter.fromJson(o));
                }
            }
        }
        return list;
    }

    /** users/rank/subscribe/wemedia: groups of recommended accounts. */
    public static List<FeedGroupData> parseRank(String body) {
        JSONObject data = data(body);
        if (data == null) {
            return null;
        }
        List<FeedGroupData> list = new ArrayList<>();
        JSONArray array = data.optJSONArray("groups");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(FeedGroupData.fromJson(o));
                }
            }
        }
        return list;
    }

    /** users/subscribers/wemedias/{id}: the result of a follow or unfollow. */
    public static SubscribeResponse parseText(String body) {
        JSONObject data = data(body);
        return data == null ? null : SubscribeResponse.fromJson(data);
    }

    /** The update check. */
    public static WeMediaListResponse parseSublist(String body) {
        JSONObject data = data(body);
        return data == null ? null : WeMediaListResponse.fromJson(data);
    }

    /** users/messages/wemedias/{id}: messages of an account to its followers. */
    public static ArticleResponse parseJson(String body) {
        JSONObject data = data(body);
        return data == null ? null : ArticleResponse.fromJson(data);
    }

    /** wemedias/{id}/columns/{cid} and purevideos: a page of a column. */
    public static ColumnResponse parseColumn(String body) {
        JSONObject data = data(body);
        return data == null ? null : ColumnResponse.fromJson(data);
    }

    /** wemedias/{id}/frontpage: the account's page. */
    public static WemediaResponse parseComment(String body) {
        JSONObject data = data(body);
        return data == null ? null : WemediaResponse.fromJson(data);
    }

    /** GET users/letters/wemedias/{id}: private messages. */
    public static HistoryResponse parseFeed(String body) {
        JSONObject data = data(body);
        return data == null ? null : HistoryResponse.fromJson(data);
    }

    /** POST users/letters/wemedias/{id}: the sent message. */
    public static SendResponse parseDetail(String body) {
        JSONObject data = data(body);
        return data == null ? null : SendResponse.fromJson(data);
    }
}
