/*
 * Turns the feed's JSON object into GifItem objects. Each entry of the data array supplies author,
 * title, position and id, and its media_data list supplies the thumbnail and GIF address. Entries
 * without a usable GIF address are dropped. The result is null for empty input, bad JSON, any
 * exception, or a missing or empty data array. It is an empty list when data had entries but none
 * were usable. GifListManager treats both outcomes as an empty page.
 */
package com.uc.videoflow.business.humorgif.net;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.gif.offline.GifItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GifJsonParser {
    public static List parseGifList(String json) {
        List gifItems = null;
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONObject(json).optJSONArray("data");
                if (array != null && array.length() > 0) {
                    List items = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        String format;
                        JSONObject objChannel = array.optJSONObject(i);
                        if (objChannel != null) {
                            GifItem item = new GifItem();
                            item.avatar = objChannel.optString("avatar");
                            item.title = objChannel.optString("title");
                            item.author = objChannel.optString("user_name");
                            // optLong gives 0 when _pos is missing; that 0 later makes
                            // GifListLoader send an empty _max_pos.
                            item.pos = objChannel.optLong("_pos");
                            item.itemId = objChannel.optString("id");
                            JSONArray media = objChannel.optJSONArray("media_data");
                            if (media != null && media.length() > 0) {
                                // Scans media entries for the first GIF one with an origin_img_url
                                // object. A GIF entry without that object still sets thumbnail,
                                // and a later GIF entry may overwrite it.
                                for (int j = 0; j < media.length(); j++) {
                                    JSONObject mediaObject = media.optJSONObject(j);
                                    if (mediaObject != null) {
                                        format = mediaObject.optString("format");
                                        if ("GIF".equals(format)) {
                                            item.thumbnail = mediaObject.optString("wifi_img_url");
                                            JSONObject originImage = mediaObject.optJSONObject("origin_img_url");
                                            if (originImage != null) {
                                                item.gifUrl = originImage.optString("origin_pic_url");
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Items whose GIF address stayed empty are skipped, as are entries
                                // with no media_data at all.
                                if (!StringUtils.isEmpty(item.gifUrl)) {
                                    JSONObject extra1;
                                    JSONObject hotComment = objChannel.optJSONObject("hot_comment");
                                    if (hotComment != null) {
                                        item.hotCommentAuthor = hotComment.optString("author");
                                        item.hotComment = hotComment.optString("message");
                                        // optInt gives 0 when like is missing.
                                        item.hotCommentLike = hotComment.optInt("like");

                                        extra1 = hotComment.optJSONObject("extra");
                                        if (extra1 != null) {
                                            String avatar = extra1.optString("avatar");
                                            item.hotCommentAvatar = avatar;
                                        }
                                    }
                                    // Stamped with the time of parsing.
                                    item.cacheTime = System.currentTimeMillis();
                                    items.add(item);
                                }
                            }
                        }
                    }
                    gifItems = items;
                }
            } catch (Exception e) {
                gifItems = null;
            }
        }
        return gifItems;
    }
}
