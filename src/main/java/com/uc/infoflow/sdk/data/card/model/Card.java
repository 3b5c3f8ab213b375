package com.uc.infoflow.sdk.data.card.model;

import com.uc.feed.sdk.core.model.bean.detail.ArticleDetail;

import org.json.JSONObject;

import java.util.List;

/**
 * A card of the feed: its id, channel, item and card type and the article values it shows
 * ({@link ArticleDetail}). All feed items (ContentItem and the other item kinds) are cards.
 */
public class Card {
    protected ArticleDetail detail = new ArticleDetail();
    public long channelId;
    public boolean isRead;
    /** Position of the card in a series (0 = head). */
    public int seriesIndex = -1;
    /** The JSON the card was parsed from. */
    public JSONObject json;

    /** Values the stats report with a click on the card (the article values). */
    public Object statInfo;
    /** Style of the card ("style_type"). */
    public int style;

    public static final class DownloadInfo {
        public String url;
    }

    public static final class DislikeReasons {
        /** The dislike reasons offered for the card. */
        public java.util.List items = new java.util.ArrayList();
    }

    private final DownloadInfo downloadInfo = new DownloadInfo();
    private final DislikeReasons dislikeReasons = new DislikeReasons();

    public Card() {
        statInfo = detail;
    }

    /** Takes the values of a feed JSON object (called by the parser). */
    public void setValues(ArticleDetail values) {
        detail = values;
        statInfo = values;
        style = values.styleType;
        downloadInfo.url = values.downloadUrl;
    }

    public String getTitle() {
        return detail.title;
    }

    public String getSummary() {
        return detail.summary;
    }

    public String getRecoId() {
        return detail.recoId;
    }

    /** The first tag's title, or null. */
    public String getTag() {
        return detail.tags == null || detail.tags.isEmpty() ? null : detail.tags.get(0).title;
    }

    /** Cards of a series share the key: their category. */
    public String getGroupKey() {
        return detail.category;
    }

    /** Id of the card within its channel. */
    public String getUniqueId() {
        return channelId + "_" + detail.id;
    }

    /** Separator cards hide the divider above them. */
    public boolean hidesTopDivider() {
        return detail.cardType == com.uc.infoflow.data.core.card.CardType.SEPARATOR;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
        detail.channelId = channelId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setLikeCount(int count) {
        detail.likeCount = count;
        detail.supportCount = count;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public DislikeReasons getDislikeInfo() {
        return dislikeReasons;
    }

    public ArticleDetail getBasicInfo() {
        return detail;
    }

    public ArticleDetail getItemInfo() {
        return detail;
    }

    public String getId() {
        return detail.id;
    }

    public long getChannelId() {
        return channelId;
    }

    public int getItemType() {
        return detail.itemType;
    }

    public int getCardType() {
        return detail.cardType;
    }

    /** Same as {@link #getCardType()}. */
    public int getDataType() {
        return detail.cardType;
    }

    public int getStyle() {
        return detail.styleType;
    }

    /** Video length in milliseconds, 0 when the item has no video. */
    public int getDuration() {
        return detail.duration;
    }

    public String getUrl() {
        return detail.url;
    }

    public String getCategory() {
        return detail.category;
    }

    public String getSource() {
        return detail.sourceName;
    }

    /** Extra text the server gave with the item (sent back with a dislike). */
    public String getExtraInfo() {
        return detail.extra;
    }

    public boolean isSeriesHead() {
        return seriesIndex == 0;
    }

    public void markAsRead() {
        isRead = true;
    }

    public ArticleDetail getDetail() {
        return detail;
    }

    public ArticleDetail getContent() {
        return detail;
    }

    public ArticleDetail getContentInfo() {
        return detail;
    }

    public ArticleDetail getArticleData() {
        return detail;
    }

    public ArticleDetail getInfo() {
        return detail;
    }

    public ArticleDetail getMeta() {
        return detail;
    }

    public ArticleDetail getPicData() {
        return detail;
    }

    public ArticleDetail getBaseInfo() {
        return detail;
    }

    public ArticleDetail getDisplayInfo() {
        return detail;
    }

    public ArticleDetail getArticle() {
        return detail;
    }

    public ArticleDetail getMedia() {
        return detail;
    }

    public ArticleDetail getItemData() {
        return detail;
    }

    public ArticleDetail getDisplayConfig() {
        return detail;
    }

    public List getImages() {
        return detail.images;
    }

    /** The article values with their video accessors (getVideoId, getVideoUrl, ...). */
    public ArticleDetail getVideoInfo() {
        return detail;
    }
}
