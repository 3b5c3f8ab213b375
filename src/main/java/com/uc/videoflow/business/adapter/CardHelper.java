/*
 * Turns optional text and image parts into chat card models. It picks a combined, image-only or
 * text-only card by a fixed priority and returns null when nothing usable is given. It also reads
 * a display title from a content item according to its type, and builds a grey pressed-state
 * placeholder drawable. The private builders recheck emptiness, so each path yields either a
 * complete card or null.
 */
package com.uc.videoflow.business.adapter;

import android.graphics.drawable.Drawable;

import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.business.wemedia.card.model.ChatCard;
import com.uc.videoflow.business.wemedia.card.model.ChatTextCard;
import com.uc.videoflow.business.wemedia.card.model.ImageCard;
import com.uc.videoflow.business.wemedia.card.model.TextCard;
import com.uc.videoflow.business.wemedia.data.ContentItem;
import com.uc.videoflow.channel.shape.DrawableUtils;

public final class CardHelper {
    /**
     * The priority is rawSource, then shortTitle, then title, each paired with rawImage to make a
     * ChatTextCard. With no text, an image alone makes an ImageCard. With no image, the same text
     * order makes a TextCard. rawText is never checked and goes through as each card's dispatch
     * text. Example: title "A" with rawImage "i" and no other text gives ChatTextCard("A", "i",
     * rawText).
     */
    public static ChatCard createCardInfo(String shortTitle, String title, String rawSource, String rawImage, String rawText) {
        boolean hasShortTitle = StringUtils.isNotEmpty(shortTitle);
        boolean hasTitle = StringUtils.isNotEmpty(title);
        boolean hasRawSource = StringUtils.isNotEmpty(rawSource);
        boolean hasRawImage = StringUtils.isNotEmpty(rawImage);
        if (hasRawSource && hasRawImage) {
            return createCombined(rawSource, rawImage, rawText);
        }
        if (hasShortTitle && hasRawImage) {
            return createCombined(shortTitle, rawImage, rawText);
        }
        if (hasTitle && hasRawImage) {
            return createCombined(title, rawImage, rawText);
        }
        if (hasRawImage) {
            return createSingleImage(rawImage, rawText);
        }
        if (hasRawSource) {
            return createSingleSource(rawSource, rawText);
        }
        if (hasShortTitle) {
            return createSingleSource(shortTitle, rawText);
        }
        if (hasTitle) {
            return createSingleSource(title, rawText);
        }
        return null;
    }

    /**
     * A profile entry as a card: its title with its cover (or either alone), opening url when
     * clicked, with the entry's publish time on text-and-image cards.
     */
    public static ChatCard createCard(String title, String coverUrl, String source, String url, long publishTime) {
        // Passes title as shortTitle and source as title, with no rawSource, so title is tried
        // before source, and url travels as the dispatch text. publishTime is set only on a
        // ChatTextCard, which needs a non-empty coverUrl plus a title or a source.
        ChatCard card = createCardInfo(title, source, null, coverUrl, url);
        if (card instanceof ChatTextCard) {
            ((ChatTextCard) card).publishTime = publishTime;
        }
        return card;
    }

    private static ChatCard createSingleSource(String rawText, String dispatchText) {
        TextCard textCard = null;
        if (StringUtils.isNotEmpty(rawText)) {
            textCard = new TextCard(rawText, dispatchText);
        }
        return textCard;
    }

    private static ChatCard createSingleImage(String rawImage, String dispatchText) {
        ImageCard imageCard = null;
        if (StringUtils.isNotEmpty(rawImage)) {
            imageCard = new ImageCard(rawImage, dispatchText);
        }
        return imageCard;
    }

    private static ChatCard createCombined(String rawText, String rawImage, String dispatchText) {
        if (!StringUtils.isNotEmpty(rawText) || !StringUtils.isNotEmpty(rawImage)) {
            return null;
        }
        return new ChatTextCard(rawText, rawImage, dispatchText);
    }

    public static String extractTitle(ContentItem basicItem) {
        if (basicItem == null) {
            return null;
        }
        // Types 0 to 2 use title and type 20000 uses altTitle. Any other type, such as 3 or -1,
        // gives null.
        if (basicItem.itemType > 2 || basicItem.itemType < 0) {
            if (basicItem.itemType == 20000) {
                return basicItem.altTitle;
            }
            return null;
        } else {
            return basicItem.title;
        }
    }

    public static Drawable createPlaceholderDrawable() {
        // Reads the color from the current theme on each call, so every call returns a new
        // selector.
        return DrawableUtils.createPressedSelector(0, ThemeManager.getInstance().resources.getColor("default_light_grey"));
    }
}
