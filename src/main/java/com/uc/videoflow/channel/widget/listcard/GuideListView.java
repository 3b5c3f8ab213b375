/*
 * Shows a guide list built on CardListView, without the load-more footer. The constructor fills
 * cardList with ten PlaceholderCards and guideCards with one GuideCard followed by ten
 * placeholders, then installs an ItemAdapter. ItemAdapter renders whatever list bindCards hands
 * it, using WidgetFactory views, and can run a spinner on EmptyCard views. EmptyAdapter instead
 * shows a single full-size image; refreshTheme assigns it to activeAdapter and sets the video
 * background color.
 */
package com.uc.videoflow.channel.widget.listcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ExceptionHelper;
import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.sdk.data.card.model.Card;
import com.uc.infoflow.sdk.data.card.model.GuideCard;
import com.uc.infoflow.sdk.data.card.model.PlaceholderCard;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.factory.WidgetFactory;
import com.uc.videoflow.channel.widget.card.EmptyCard;

import java.util.ArrayList;
import java.util.List;

public final class GuideListView extends CardListView {
    public static void warmUp() {
    }

    /**
     * After loadGuideCards this holds one GuideCard followed by ten PlaceholderCards.
     */
    public List guideCards;
    public BaseListAdapter activeAdapter;
    private final EventListener mBaseContext;
    /**
     * 占位用的空卡片列表
     */
    private List cardList;

    public GuideListView(Context context, EventListener baseContext) {
        super(context, baseContext);
        mBaseContext = baseContext;
        // GuideListView 不需要显示 footer
        if (footerLayout != null) {
            removeFooterView(footerLayout);
        }
        // 初始化占位用的空卡片
        if (cardList == null) {
            cardList = new ArrayList();
        }
        // The size check fills the list only when it is empty, so it holds ten placeholders.
        if (cardList.size() == 0) {
            for (int i = 0; i < 10; i++) {
                PlaceholderCard jCard = new PlaceholderCard();
                cardList.add(jCard);
            }
        }
        loadGuideCards();
        activeAdapter = new ItemAdapter();
        setAdapter(activeAdapter);
    }

    /**
     * The body runs only when guideCards is missing or empty, so repeated calls never add a second
     * set. The result has 11 entries.
     */
    private void loadGuideCards() {

        // 初始化 Guide 卡片列表
        if (guideCards == null) {
            guideCards = new ArrayList();
        } else if (guideCards.size() > 0) {
            return;
        }

        GuideCard guideCard = new GuideCard();
        guideCard.imageName = "infoflow_userguide_1.png";
        guideCard.title = ThemeUtil.getStringById(R.string.infoflow_user_guide_card_title);
        guideCard.subtitle = ThemeUtil.getStringById(R.string.infoflow_feature_name);
        guideCards.add(guideCard);

        // 用空卡片填充列表
        for (int i = 0; i < 10; i++) {
            PlaceholderCard jCard = new PlaceholderCard();
            guideCards.add(jCard);
        }
    }

    @Override
    public void refreshTheme() {
        activeAdapter = new EmptyAdapter();
        setBackgroundColor(ThemeManager.getInstance().currentTheme.getColor("infoflow_item_video_bg_color"));
    }

    public abstract class BaseListAdapter extends BaseAdapter {
        /**
         * The private constructor limits subclasses to the ones nested in GuideListView.
         */
        private BaseListAdapter() {
        }

        public abstract void bindCards(List cards);
    }

    private final class ItemAdapter extends BaseListAdapter {
        private List cardList;
        private boolean loading = false;

        @Override
        public final void bindCards(List cardList) {
            this.cardList = cardList;
        }

        private Card getCard(int position) {
            // A missing list or an out-of-range position gives null instead of an exception.
            if (cardList == null || position < 0 || position >= cardList.size()) {
                return null;
            }
            return (Card) cardList.get(position);
        }

        @Override
        public final int getCount() {
            return (cardList == null) ? 0 : cardList.size();
        }

        @Override
        public final Object getItem(int position) {
            return getCard(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final int getItemViewType(int position) {
            Card card = getCard(position);
            // A position without a card maps to view type 0.
            if (card == null)
                return 0;
            return card.getCardType();
        }

        @Override
        public final int getViewTypeCount() {
            return CardTypes.count();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            int cardViewType = getItemViewType(position);
            BaseCardView cardView;
            // Fresh views come from the factory by view type. Recycled ones are reused as they
            // are.
            if (convertView == null) {
                cardView = WidgetFactory.create(
                        cardViewType,
                        ContextHolder.mContext,
                        mBaseContext);
            } else {
                cardView = (BaseCardView) convertView;
            }

            // imageLoaded marks that the spinner is already running, so rebinding the same
            // EmptyCard does not restart it. When not loading, the spinner is stopped and hidden
            // and the mark cleared, so it can start again later.
            if (cardView instanceof EmptyCard) {
                if (loading) {
                    EmptyCard ecv = (EmptyCard) cardView;
                    if (!ecv.imageLoaded) {
                        // Turns once around the image's center every 800 ms, at a linear rate,
                        // repeating without end.
                        Animation animation = new RotateAnimation(
                                0.0f,
                                360.0f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatMode(Animation.RESTART);
                        animation.setRepeatCount(Animation.INFINITE);
                        animation.setDuration(800);
                        ecv.loadingImage.setVisibility(View.VISIBLE);
                        ecv.loadingImage.startAnimation(animation);
                        ecv.imageLoaded = true;
                    }
                } else {
                    EmptyCard ecv = (EmptyCard) cardView;
                    ecv.loadingImage.clearAnimation();
                    ecv.loadingImage.setVisibility(View.GONE);
                    ecv.imageLoaded = false;
                }
            }

            Card card = getCard(position);
            // A binding error is handled, and the view is still returned.
            try {
                cardView.bindData(position, card);
            } catch (Exception e) {
                ExceptionHelper.handleException();
            }

            return cardView;
        }
    }

    private final class EmptyAdapter extends BaseListAdapter {
        @Override
        public final void bindCards(List cards) {
        }

        @Override
        public final int getCount() {
            // Always exactly one row, with no item data.
            return 1;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ImageView imageView = new ImageView(ContextHolder.mContext);
                // The image takes the list's measured width and its height minus one pixel, with
                // the drawable centered and unscaled.
                imageView.setLayoutParams(
                        new AbsListView.LayoutParams(
                                GuideListView.this.getMeasuredWidth(),
                                GuideListView.this.getMeasuredHeight() - 1));
                imageView.setImageDrawable(ThemeUtil.getDrawable("list_nodata.png"));
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                convertView = imageView;
            }
            return convertView;
        }
    }

}
