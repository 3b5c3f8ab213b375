/*
 * Wraps article values (ArticleDetail) as a card and builds cards from feed JSON. createItem picks
 * a card class by item_type, then fills a new ArticleDetail from the JSON and adds dislike
 * reasons, the raw JSON, the read flag and, for tagged items, the tags; parseList applies
 * createItem to each element of an array. copy re-parses the stored JSON through createItem, and
 * falls back to a plain ContentItem built from the values. The static image and link helpers read
 * an ArticleInfo with fallbacks and return null for null input.
 */
package com.uc.feed.sdk.core.model.item;

import com.uc.feed.json.ArticleInfo;
import com.uc.feed.sdk.core.model.bean.detail.ArticleDetail;
import com.uc.feed.sdk.core.model.content.dislike.DislikeInfo;
import com.uc.feed.sdk.core.type.ItemType;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.infoflow.sdk.core.data.model.ArticleImage;
import com.uc.infoflow.sdk.core.model.media.LinkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed item with article content (text, images, videos), parsed from the feed JSON by
 * {@link #parse(JSONObject, long)}, which also creates the other item kinds.
 */
public class ContentItem extends com.uc.infoflow.sdk.core.data.card.DownloadCard {
    /** How a card shows its images. */
    public enum ImageStyle {
        THUMBNAIL, SPECIAL, SINGLE, MULTIPLE
    }

    /** Kinds of item property. */
    public static final class PropertyType {
        public static final int IMAGE = 1;
        public static final int AUDIO = 2;
        public static final int VIDEO = 3;

        private PropertyType() {
        }
    }

    public static final class AdData {
        public DislikeInfo dislikeInfo;
    }

    public static final class AdContent {
        public AdData adData;
    }

    /**
     * Created once per item and never replaced, so getAdContent always returns this same object;
     * its adData starts out null.
     */
    private final AdContent adContent = new AdContent();

    public ContentItem() {
    }

    /**
     * The values are passed through info.toJson and fillFromJson into a new ArticleDetail instead
     * of being taken by reference; null info leaves the item without values.
     */
    public ContentItem(ArticleInfo info) {
        if (info != null) {
            ArticleDetail copy = new ArticleDetail();
            ArticleInfo.fillFromJson(info.toJson(), copy);
            setValues(copy);
            this.channelId = info.channelId;
        }
    }

    public AdContent getAdContent() {
        return adContent;
    }

    /**
     * ed and ee both return the same detail object.
     */
    public ArticleDetail ed() {
        return detail;
    }

    public ArticleDetail ee() {
        return detail;
    }

    /**
     * A null list is stored as a new empty ArrayList.
     */
    public void setImages(List images) {
        detail.images = images == null ? new ArrayList() : images;
    }

    /** A new item of the same kind with a copy of the values. */
    public ContentItem copy() {
        // The stored JSON is re-parsed so the copy gets the class that createItem picks; that
        // result is used only when it is itself a ContentItem, and otherwise the plain copy below
        // is built.
        com.uc.infoflow.sdk.data.card.model.Card created = json != null ? createItem(json, channelId) : null;
        ContentItem copy = created instanceof ContentItem ? (ContentItem) created : null;
        if (copy == null) {
            copy = new ContentItem();
            ArticleDetail values = new ArticleDetail();
            ArticleInfo.fillFromJson(detail.toJson(), values);
            copy.setValues(values);
            copy.channelId = channelId;
        }
        // Set after building, so a read state that changed since parsing overrides the JSON's
        // read_status.
        copy.isRead = isRead;
        return copy;
    }

    /** The first thumbnail (else the first image) of the values, or null. */
    public static ArticleImage getThumbnail(ArticleInfo info) {
        if (info == null) {
            return null;
        }
        // A non-empty thumbnail list wins; with thumbnails null or empty and images [a, b], the
        // result is a.
        if (info.thumbnails != null && !info.thumbnails.isEmpty()) {
            return (ArticleImage) info.thumbnails.get(0);
        }
        return getFirstImage(info.images);
    }

    /** The poster of the first video, else the thumbnail. */
    public static ArticleImage getCoverImage(ArticleInfo info) {
        if (info == null) {
            return null;
        }
        // Needs both a video and its poster; otherwise falls back to getThumbnail, which gives
        // null when there is neither a thumbnail nor an image.
        if (info.video != null && info.video.poster != null) {
            return info.video.poster;
        }
        return getThumbnail(info);
    }

    /** The first image, else the thumbnail. */
    public static ArticleImage findImage(ArticleInfo info) {
        if (info == null) {
            return null;
        }
        // The reverse order of getThumbnail: images are checked before thumbnails.
        ArticleImage image = getFirstImage(info.images);
        return image != null ? image : getThumbnail(info);
    }

    public static ArticleImage getFirstImage(List images) {
        // The cast assumes the list holds ArticleImage elements.
        return images == null || images.isEmpty() ? null : (ArticleImage) images.get(0);
    }

    /** The page link of the values: the original URL when there is one, else the URL. */
    public static LinkInfo extractLinkInfo(ArticleInfo info) {
        if (info == null) {
            return null;
        }
        // A zero-length originalUrl counts as missing, so url is used instead; if url is also
        // null, no LinkInfo is made.
        String url = info.originalUrl != null && info.originalUrl.length() > 0 ? info.originalUrl : info.url;
        return url == null ? null : new LinkInfo(info.title, url);
    }

    /**
     * Creates the item of a feed JSON object by its "item_type": articles and videos are
     * Articles, the other kinds get their own item class.
     */
    public static com.uc.infoflow.sdk.data.card.model.Card createItem(JSONObject json, long channelId) {
        if (json == null) {
            return null;
        }
        com.uc.infoflow.sdk.data.card.model.Card card;
        // optInt returns 0 when item_type is missing or not a number; any value that matches no
        // case gives an Article.
        switch (json.optInt("item_type")) {
            case ItemType.TOPIC:
                card = new com.uc.feed.sdk.core.model.article.TopicItem();
                break;
            case ItemType.LIVE:
                card = new com.uc.feed.sdk.core.model.article.LiveItem();
                break;
            case ItemType.LINK:
                card = new com.uc.feed.sdk.core.model.article.LinkItem();
                break;
            case ItemType.WEB:
                card = new com.uc.feed.sdk.core.model.article.WebContentItem();
                break;
            case ItemType.CHANNEL_LINK:
                card = new com.uc.feed.sdk.core.model.article.ChannelLinkItem();
                break;
            case ItemType.VIDEO_LINK:
                card = new com.uc.feed.sdk.core.model.article.VideoLinkItem();
                break;
            case ItemType.TAB_MODEL:
                card = new com.uc.feed.sdk.core.model.article.tab.TabModelItem();
                break;
            case ItemType.CONSTELLATION:
                card = new com.uc.feed.sdk.core.model.article.ConstellationItem();
                break;
            case ItemType.DISMISSIBLE:
                card = new com.uc.feed.sdk.core.model.article.DismissibleItem();
                break;
            case ItemType.NODE:
                card = new com.uc.infoflow.sdk.core.model.article.TopicNode();
                break;
            default:
                card = new com.uc.infoflow.sdk.core.model.article.Article();
                break;
        }
        // Each card gets its own new ArticleDetail, so no two cards parsed here share a values
        // object.
        ArticleDetail values = new ArticleDetail();
        ArticleInfo.fillFromJson(json, values);
        card.setValues(values);
        card.channelId = channelId;
        // Each string in dislike_reasons becomes a NoInterestItem with title, text and altText all
        // set to that string, appended to the card's dislike items; a missing array adds nothing.
        JSONArray reasons = json.optJSONArray("dislike_reasons");
        if (reasons != null) {
            // the popup's tags (NoInterestView) are NoInterestItems
            for (int i = 0; i < reasons.length(); i++) {
                com.uc.common.infoflow.data.model.bean.NoInterestItem reason = new com.uc.common.infoflow.data.model.bean.NoInterestItem();
                reason.title = reason.text = reason.altText = reasons.optString(i);
                card.getDislikeInfo().items.add(reason);
            }
        }
        // Kept so that copy can re-parse the card later.
        card.json = json;
        // Only read_status 1 marks the card read; a missing value or any other value leaves it
        // unread.
        card.isRead = json.optInt("read_status", 0) == 1;
        // Runs after setValues, because the tag titles are read from the values set above.
        if (card instanceof com.uc.feed.sdk.core.model.content.TaggedItem) {
            ((com.uc.feed.sdk.core.model.content.TaggedItem) card).updateTags();
        }
        return card;
    }

    /** All items of a JSON array, in order. */
    public static List parseList(JSONArray array, long channelId) {
        List list = new ArrayList();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and createItem
                // returns null for it, so such elements are skipped and the list can be shorter
                // than the array.
                com.uc.infoflow.sdk.data.card.model.Card card = createItem(array.optJSONObject(i), channelId);
                if (card != null) {
                    list.add(card);
                }
            }
        }
        return list;
    }
}
