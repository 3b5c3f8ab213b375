/*
 * Maps a card type constant to a newly constructed card view and attaches the given event listener
 * before returning it. Each branch builds one BaseCardView subclass from the context. A type with
 * no branch yields null.
 */
package com.uc.videoflow.channel.widget.factory;

import android.content.Context;

import com.uc.infoflow.data.core.card.CardType;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.attention.AttentionCollectionCard;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.constellation.ConstellationCardView;
import com.uc.videoflow.channel.widget.card.ImageTextCard;
import com.uc.videoflow.channel.widget.humorous.HumorousBasicCard;
import com.uc.videoflow.channel.widget.humorous.HumorousImageCard;
import com.uc.videoflow.channel.widget.humorous.HumorousTipCard;
import com.uc.videoflow.channel.widget.humorous.HumorousVideoCard;
import com.uc.videoflow.channel.widget.news.BigImageCard;
import com.uc.videoflow.channel.widget.special.SpecialCardWidget;
import com.uc.videoflow.channel.widget.videocard.VideoCardView;

public final class WidgetFactory {

    /**
     * 根据不同的type创建不同的卡片
     * @param type 类型，如 CardType.IMAGE_TEXT
     * @return 返回的是一个BaseCardView的子类，具体类型根据type而定；未知的type返回null
     */
    public static BaseCardView create(int type, Context context, EventListener listener) {
        // Types are compared in order with == against the CardType constants; the first match
        // wins, so two constants with the same value would always take the earlier branch.
        if (type == CardType.IMAGE_TEXT) {
            BaseCardView _widget = new ImageTextCard(context);
            // Every branch sets eventListener before returning, and the listener is stored as
            // given, even if it is null.
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.SEPARATOR) {
            BaseCardView _widget = new com.uc.videoflow.channel.widget.card.SeparatorCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.ENCYCLOPEDIA_ITEM) {
            // ENCYCLOPEDIA_ITEM is tested before ENCYCLOPEDIA, and the two types produce different
            // classes.
            BaseCardView _widget = new com.uc.videoflow.channel.widget.encyclopedia.EncyclopediaItemCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.ENCYCLOPEDIA) {
            BaseCardView _widget = new com.uc.videoflow.channel.widget.encyclopedia.EncyclopediaCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.LONG_NEWS) {
            // Declared as LongNewsCard rather than BaseCardView, but it is still returned as a
            // BaseCardView.
            com.uc.videoflow.channel.widget.news.LongNewsCard _widget = new com.uc.videoflow.channel.widget.news.LongNewsCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.BIG_IMAGE) {
            BaseCardView _widget = new BigImageCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.VIDEO_WIDGET) {
            // VIDEO_WIDGET and VIDEO_CARD are separate types backed by different classes:
            // VideoWidget here and VideoCardView below.
            BaseCardView _widget = new com.uc.videoflow.channel.widget.videocard.VideoWidget(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.MEDIA) {
            BaseCardView _widget = new com.uc.videoflow.channel.widget.media.MediaCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.HUMOROUS_TIP) {
            // The four humorous types each map to their own class: tip, basic, video and image.
            BaseCardView _widget = new HumorousTipCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.HUMOROUS_BASIC) {
            BaseCardView _widget = new HumorousBasicCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.HUMOROUS_VIDEO) {
            BaseCardView _widget = new HumorousVideoCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.HUMOROUS_IMAGE) {
            BaseCardView _widget = new HumorousImageCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.VIDEO_CARD) {
            BaseCardView _widget = new VideoCardView(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.ATTENTION_HUMOR) {
            // The attention types are split across humor, gif, collection, live and rising star;
            // rising star is tested after GALAXY in the chain.
            BaseCardView _widget = new com.uc.videoflow.channel.widget.attention.AttentionHumorCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.ATTENTION_GIF) {
            BaseCardView _widget = new com.uc.videoflow.channel.widget.attention.AttentionGifCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.ATTENTION_COLLECTION) {
            BaseCardView _widget = new AttentionCollectionCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.ATTENTION_LIVE) {
            BaseCardView _widget = new com.uc.videoflow.channel.widget.attention.AttentionLiveCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.CONSTELLATION) {
            // ConstellationCardView returns CardType.CONSTELLATION from getCardType, which matches
            // this branch.
            BaseCardView _widget = new ConstellationCardView(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.GALAXY) {
            BaseCardView _widget = new com.uc.videoflow.channel.widget.galaxy.GalaxyCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.ATTENTION_RISING_STAR) {
            BaseCardView _widget = new com.uc.videoflow.channel.widget.attention.AttentionRisingStarCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.EMPTY) {
            // CardType.EMPTY still gets a real EmptyCard instance, not null.
            BaseCardView _widget = new com.uc.videoflow.channel.widget.card.EmptyCard(context);
            _widget.eventListener = listener;
            return _widget;
        } else if (type == CardType.SPECIAL) {
			// SPECIAL is the last type checked; after it only the null return is left.
			BaseCardView _widget = new SpecialCardWidget(context);
			_widget.eventListener = listener;
			return _widget;
		}
        // Unknown types fall through to null, so callers must check the result before adding or
        // binding it.
        return null;
    }

}
