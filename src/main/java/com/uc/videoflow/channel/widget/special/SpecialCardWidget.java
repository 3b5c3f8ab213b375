/*
 * Shows a special list card as a swipeable image pager. initViews builds a SpecialCardContent and
 * adds it through addCardView, so it stays above any tag list. bindCard accepts only a SPECIAL
 * ListCard, runs the base download binding, fills the pager with the card's items and installs a
 * CardClickListener. dispatchTouchEvent sorts each gesture into horizontal or vertical once it
 * passes the touch slop, keeps horizontal swipes from the parent, and fires its own click for
 * short taps.
 */
package com.uc.videoflow.channel.widget.special;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.sdk.core.constant.CardTypes;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.feed.sdk.core.model.item.ContentItem;
import com.uc.infoflow.sdk.core.data.card.ListCard;
import com.uc.feed.json.ArticleInfo;
import com.uc.videoflow.R;
import com.uc.videoflow.channel.shape.DrawableUtils;
import com.uc.videoflow.channel.widget.base.BaseCardView;
import com.uc.videoflow.channel.widget.image.InfoFlowItemView;
import com.uc.videoflow.channel.widget.card.DownloadCardBase;

import java.util.List;

public final class SpecialCardWidget extends DownloadCardBase implements TabPager.TabItem {
    private SpecialCardContent content;
    /**
     * Down position, used both to decide the gesture direction and to test for a tap on ACTION_UP.
     */
    private float downX;
    private float downY;
    private int touchSlop;
    /**
     * Reset to MODE_UNDECIDED on every ACTION_DOWN and fixed once a direction is decided.
     */
    private int touchMode;

    /**
     * Turns true on the first binding with items and is never reset here.
     */
    private boolean hasData;

    /** Direction of the current gesture, decided once the touch slop is exceeded. */
    static final class TouchMode {
        public static final int MODE_UNDECIDED = 1;
        public static final int MODE_HORIZONTAL = 2;
        public static final int MODE_VERTICAL = 3;
        private static final int[] MODES = {MODE_UNDECIDED, MODE_HORIZONTAL, MODE_VERTICAL};

    }

    @Override
    public final boolean hitTest(MotionEvent event) {
        return event.getX() > getLeft() && event.getX() < getRight() && event.getY() > getTop()
                && event.getY() < getBottom();
    }

    @Override
    public final int getTabIndex() {
        // The pager's current page index.
        return content.mIndex;
    }

    public SpecialCardWidget(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        content = new SpecialCardContent(context);
        addCardView(content, new ViewGroup.LayoutParams(-1, -2));

        // Scaled by the device configuration; used for both the direction and the tap checks.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final void bindCard(int index, CardData data) {
        // Throws for non-ListCard data, a card type other than SPECIAL, or a call before initViews
        // has built content; the message gives the type or "null".
        if (!(data instanceof ListCard && CardTypes.SPECIAL == data.getCardType()) || content == null) {
            throw new RuntimeException("Invalid card data or special widget is null. DataType:"
                    + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.SPECIAL);
        }
        // Base binding runs first so cardData is stored before the pager is filled.
        super.bindCard(index, data);
        setContentReady(true);
        final ListCard listCard = (ListCard) data;
        // Must be set before createCardViews, which iterates items.
        content.items = listCard.getItems();
        final SpecialCardContent specialcardcontent = content;
        specialcardcontent.setPageViews(specialcardcontent.createCardViews());
        if (!listCard.getItems().isEmpty() && !hasData) {
            hasData = true;
        }
        // A new listener per binding, so clicks report the data of the latest binding.
        setOnClickListener(new CardClickListener(this, data));
    }

    @Override
    public final void unbind() {

    }

    @Override
    public final int getCardType() {
        return CardTypes.SPECIAL;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        SpecialCardContent specialcardcontent = content;
        // Keeps white's RGB and sets alpha 0x7f; e.g. 0xFFFFFFFF becomes 0x7FFFFFFF. The inactive
        // dots below use alpha 0x4d, giving 0x4DFFFFFF.
        int translucentWhite = 0x7f000000 | ThemeManager.getInstance().theme.getColor("absolute_white") & 0xffffff;
        specialcardcontent.subtitleView.setBackgroundDrawable(DrawableUtils
                .createStrokeRoundDrawable(translucentWhite, 0, 2.0F));
        specialcardcontent.subtitleView.setTextColor(ThemeManager.getInstance().theme
                .getColor("absolute_white"));
        specialcardcontent.titleView.setTextColor(ThemeManager.getInstance().theme.getColor("absolute_white"));
        specialcardcontent.indicator.activeColor = ThemeManager.getInstance().theme.getColor("absolute_white");
        specialcardcontent.indicator.inactiveColor = 0x4d000000
                | ThemeManager.getInstance().theme.getColor("absolute_white") & 0xffffff;
        specialcardcontent.indicator.invalidate();
        specialcardcontent.bottomBar.setBackgroundDrawable(specialcardcontent.getContext()
                .getResources().getDrawable(R.drawable.infoflow_special_image_text_bg));
        // Page views are themed one by one.
        for (View view : (List<View>) specialcardcontent.getPageViews()) {
            if (view instanceof InfoFlowItemView) {
                ((InfoFlowItemView) view).applyTheme();
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret;
        switch (event.getActionMasked()) {
            // 0 is ACTION_DOWN and falls into 2, ACTION_MOVE.
            case 0:
                downX = event.getX();
                downY = event.getY();
                touchMode = TouchMode.MODE_UNDECIDED;
                // falls through to decide the direction right away
            case 2:
                if (touchMode == TouchMode.MODE_UNDECIDED) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // With dy at 0 the mode stays undecided. With a slop of 16: dx 30 and dy 10
                    // give a ratio of 3 with 30 > 16, so the gesture is horizontal; dx 10 and dy
                    // 20 give 0.5 with 20 > 16, so it is vertical.
                    if (dy != 0.0F) {
                        if (Math.abs(dx / dy) > 1.0F && Math.abs(dx) > touchSlop)
                            touchMode = TouchMode.MODE_HORIZONTAL;
                        else if (Math.abs(dy) > touchSlop)
                            touchMode = TouchMode.MODE_VERTICAL;
                    }
                }
                break;
            default:
                break;
        }
        // ACTION_UP counts as a tap when it arrives within twice the tap timeout and both the
        // horizontal and vertical drift stay under the slop.
        if (event.getActionMasked() == 1
                && event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout() * 2
                && Math.abs(downX - event.getX()) < touchSlop
                && Math.abs(downY - event.getY()) < touchSlop)
            performClick();
        // A horizontal gesture is passed down and the parent may not intercept it; a vertical one
        // returns false without reaching the children; an undecided one is dispatched normally.
        if (touchMode == TouchMode.MODE_HORIZONTAL) {
            // keep the parent list from stealing horizontal swipes
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            ret = super.dispatchTouchEvent(event);
        } else if (touchMode == TouchMode.MODE_VERTICAL)
            ret = false;
        else
            ret = super.dispatchTouchEvent(event);
        return ret;
    }

    /** Replaces list card data with the item currently shown by the special card, if any. */
    public static CardData adaptData(BaseCardView baseCardView, CardData carddata) {
        // Uses the pager's current index; e.g. 3 items and index 1 give a ContentItem for the
        // second item, while index 3 or a non-ArticleInfo item returns the data unchanged.
        if (baseCardView instanceof SpecialCardWidget && carddata instanceof ListCard) {
            List list = ((ListCard) carddata).getItems();
            int index = ((SpecialCardWidget) baseCardView).content.mIndex;
            if (list != null && list.size() > index && list.get(index) instanceof ArticleInfo) {
                carddata = new ContentItem((ArticleInfo) list.get(index));
            }
        }
        return carddata;
    }
}
