/*
 * Wraps an article as a favorite entry, with the time it was added and a selection flag for list
 * screens. toJson writes a fixed set of article fields under snake_case keys, and
 * FavoriteDao.queryAll reads the same keys back, so the two must change together. fromData stamps
 * addTime in seconds; the no-argument constructor leaves it at 0 for rows that the DAO fills in
 * itself.
 */
package com.uc.videoflow.business.favorite;

import com.uc.infoflow.sdk.core.model.card.ErrorPanel;
import com.uc.feed.json.ArticleInfo;
import com.uc.sdk.base.common.json.JsonUtil;
import com.uc.videoflow.base.section.Selectable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteItem implements Selectable {
    public long addTime;
    public ArticleInfo data;
    public boolean selected;
    public String tag;

    /**
     * Keeps a reference to the given article, so later changes to that object also show in this
     * item.
     */
    private FavoriteItem(ArticleInfo articleInfo) {
        this.data = articleInfo;
    }

    public FavoriteItem() {
        this.data = new ArticleInfo();
    }

    public final void setUrl(String value) {
        this.data.url = value;
    }

    public final void setTitle(String value) {
        this.data.title = value;
    }

    public final String getThumbnailUrl() {
        List<ErrorPanel> list = this.data.thumbnails;
        // First thumbnail's url, or an empty string when the list is null or empty.
        return (list == null || list.isEmpty()) ? "" : list.get(0).url;
    }

    public final void setDaoliuType(int daoliuType) {
        this.data.daoliuType = daoliuType;
    }

    public static FavoriteItem fromData(ArticleInfo articleInfo) {
        FavoriteItem favoriteItem = new FavoriteItem(articleInfo);
        // Seconds, not milliseconds: for example, 1700000000123 ms becomes 1700000000.
        favoriteItem.addTime = System.currentTimeMillis() / 1000;
        return favoriteItem;
    }

    public final String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", this.data.url);
            jSONObject.put("title", this.data.title);
            jSONObject.put("original_url", this.data.originalUrl);
            jSONObject.put("source_name", this.data.sourceName);
            jSONObject.put("daoliu_type", this.data.daoliuType);
            jSONObject.put("id", this.data.id);
            jSONObject.put("cmt_url", this.data.cmtUrl);
            jSONObject.put("cmt_cnt", this.data.cmtCnt);
            jSONObject.put("wm_id", this.data.wmId);
            jSONObject.put("content_length", this.data.contentLength);
            jSONObject.put("videos", JsonUtil.toJsonArray(this.data.videos));
            jSONObject.put("thumbnails", JsonUtil.toJsonArray(this.data.thumbnails));
        } catch (JSONException unused) {
        }
        return jSONObject.toString();
    }

    @Override
    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
