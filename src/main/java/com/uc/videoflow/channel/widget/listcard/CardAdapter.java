/*
 * Feeds a list with cards from a CardDataSource and turns each card into a BaseCardView, either
 * built by WidgetFactory for the card's type or reused from a recycled view. For each position,
 * getView looks at the card and the one after it to decide whether to show the top divider, the
 * bottom divider and the summary. It then binds the card and reports any binding exception instead
 * of letting it escape. setChannelKey swaps in a fresh source for another channel and releases the
 * old one.
 */
package com.uc.videoflow.channel.widget.listcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionHelper;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.text.StringUtils;
import com.uc.infoflow.sdk.data.card.model.ArticleCard;
import com.uc.infoflow.sdk.data.card.model.BannerCard;
import com.uc.infoflow.sdk.data.card.model.Card;
import com.uc.infoflow.sdk.data.card.model.GalleryCard;
import com.uc.infoflow.sdk.data.card.model.ImageCard;
import com.uc.infoflow.sdk.data.card.model.SeriesCard;
import com.uc.infoflow.sdk.data.card.model.TopicCard;
import com.uc.infoflow.sdk.data.card.model.UgcRecommendUserCard;
import com.uc.infoflow.sdk.data.source.CardDataSource;
import com.uc.infoflow.sdk.data.source.SubChannelDataSource;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.stat.VideoFlowStat;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.factory.WidgetFactory;

public final class CardAdapter extends BaseAdapter {

    /**
     * Public, and reassigned by setChannelKey, so a reference read earlier can point to the old,
     * released source.
     */
    public CardDataSource dataSource;
    private final EventListener mBaseContext;

    public CardAdapter(EventListener baseContext, long channelId, String subChannelId) {
        mBaseContext = baseContext;
        // A channel id of -1 with a non-empty sub-channel id selects the sub-channel source. Any
        // other combination, including -1 with an empty sub-channel id, uses the plain channel
        // source.
        if (channelId == -1 && !StringUtils.isEmpty(subChannelId)) {
            dataSource = new SubChannelDataSource(channelId, subChannelId);
        } else {
            dataSource = new CardDataSource(channelId);
        }
    }

    @Override
    public final int getCount() {
        return dataSource.getCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // The card type doubles as the view type, so it must fall in the range given by
        // CardTypes.count() through getViewTypeCount for view recycling to work.
        return ((Card) (getItem(position))).getCardType();
    }

    @Override
    public final int getViewTypeCount() {
        return CardTypes.count();
    }

    @Override
    public final Object getItem(int position) {
        return dataSource.getCard(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int cardViewType = getItemViewType(position);
        BaseCardView cardView;

        // A recycled view comes from the same view type, so it can be cast and rebound. Only fresh
        // views go to the factory, which falls back to the default card type when it has no widget
        // for the type.
        if (convertView == null) {
            cardView = WidgetFactory.create(cardViewType, ContextHolder.mContext, mBaseContext);
            if (cardView == null) {
                cardView = WidgetFactory.create(CardTypes.DEFAULT, ContextHolder.mContext, mBaseContext);
                UCAssert.fail("INVALID CARD TYPE!");
            }
        } else {
            cardView = (BaseCardView) convertView;
        }

        Card card = (Card) getItem(position);
        // Reads one past the position. At the last card nextCard is expected to be null, and that
        // case keeps the bottom divider.
        Card nextCard = (Card) getItem(position + 1);

        // 第一个卡片不显示顶部分割线
        cardView.setShowTopDivider(position != 0);

        // The bottom divider is shown by default. It is hidden when the next card hides its own
        // top divider, or when this card heads a series and the next one is a SeriesCard. Example:
        // a series head followed by a SeriesCard gets no bottom divider.
        boolean showBottomSeperator = true;
        if (nextCard == null)
            showBottomSeperator = true;
        else if (nextCard.hidesTopDivider())
            showBottomSeperator = false;
        else if ((nextCard instanceof SeriesCard) && card != null && card.isSeriesHead())
            showBottomSeperator = false;

        // 标题为空时不加下横线，以下几类卡片除外
        if (card != null && StringUtils.isBlank(card.getTitle())
                && !(card instanceof UgcRecommendUserCard)
                && !(card instanceof GalleryCard.Single)
                && !(card instanceof GalleryCard.Multi)
                && !(card instanceof BannerCard)
                && !(card instanceof TopicCard)
                && !(card instanceof ImageCard)) {
            showBottomSeperator = false;
        }
        cardView.setShowBottomDivider(showBottomSeperator);

        boolean isShowSummary = true;
        if (card != null) {
            boolean needLeak = true;
            if (card instanceof ArticleCard) {
                needLeak = ((ArticleCard) card).getDisplayConfig().summaryVisible;
            }
            if (needLeak && card.getChannelId() == 27882911L) {
                needLeak = false;
            }
            // A summary shows only when the card has no title and its summary is wanted. An
            // ArticleCard with summaryVisible false, or any card of the one fixed channel id,
            // keeps it hidden.
            if (!StringUtils.isEmpty(card.getTitle()) || !needLeak) {
                isShowSummary = false;
            }
        }

        if (isShowSummary) {
            cardView.showSummary();
        } else {
            cardView.hideSummary();
        }

        // The card is stored on the view before binding, so it is set even when bindData throws. A
        // failure is logged and reported under the key e_card_bind, and the view is still
        // returned.
        cardView.currentCard = card;
        try {
            cardView.bindData(position, card);
            BaseCardView.finishBinding();
        } catch (Exception e) {
            ExceptionHelper.handleException();
            VideoFlowStat.getInstance().reportException("e_card_bind", e.toString());
        }
        return cardView;
    }

    /** The adapter shows the cards of another channel (a page reused for it). */
    public final void setChannelKey(long channelId) {
        // Only a different channel id triggers the swap. The old source is released before it is
        // dropped, and notifyDataSetChanged makes the list reread counts and items from the new
        // source.
        if (dataSource.channelId != channelId) {
            dataSource.release();
            dataSource = new CardDataSource(channelId);
            notifyDataSetChanged();
        }
    }

    public final void removeItem(long id) {
        // The data source keys cards by string, so the numeric id is converted with
        // String.valueOf.
        dataSource.removeCard(String.valueOf(id));
    }

}
