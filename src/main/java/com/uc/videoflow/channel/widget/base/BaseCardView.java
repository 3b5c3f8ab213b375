package com.uc.videoflow.channel.widget.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.base.util.temp.ViewUtil;
import com.uc.feed.sdk.core.model.card.CardItem;
import com.uc.infoflow.sdk.core.data.card.CardData;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ResourceManager;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventHandler;
import com.uc.videoflow.base.event.EventKeys;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;

public abstract class BaseCardView extends FrameLayout implements UiListener, EventHandler, EventListener {

    public EventListener eventListener;

    public CardItem card;

    public boolean enabled;

    /** Whether the card keeps the common card style (padding and divider); cards with their own style clear it. */
    public boolean useCommonStyle = true;

    /** Id of the bound item. */
    public String cardId;

    /** False for cards that never show their bottom divider. */
    public boolean dividerVisible = true;

    /** Whether the card's image load speed is reported. */
    public boolean speedStatEnabled = true;

    /** Whether the bound content (and its image) is loaded and ready to show. */
    public boolean loaded;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setContentReady(boolean ready) {
        setLoaded(ready);
    }

    public View divider;

    /**
     * Base for feed cards. It adds a bottom divider and forwards events with the bound card
     * attached.
     */
    public BaseCardView(Context context) {
        super(context);
        enabled = true;
        divider = new View(context);
        // Called from the constructor, before a subclass's own field initializers run.
        // Implementations must not rely on them.
        onCreateContent(context);
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                       (int) ThemeUtil.getDimensionSize(R.dimen.infoflow_item_divider_height_3),
                                                       Gravity.BOTTOM);
        // Added after the content, so it draws over the content at the bottom edge.
        addView(divider, lp);
        onThemeChanged();
        EventDispatcher.getInstance().register(this, FrameworkConstants.NOTIFY_THEME_CHANGED);
        ViewUtil.setLayerType(this, 0);
    }

    /**
     * Builds the card's views; cards that build them in initViews or createContent get those
     * called from here.
     */
    public void onCreateContent(Context context) {
        initViews(context);
        createContent(context);
    }

    public void initViews(Context context) {
    }

    public void createContent(Context context) {
    }

    public void bindCard(int i, CardItem card) {
        this.card = card;
    }

    /** Cards bound with their data items override this; by default it binds the card item. */
    public void bindCard(int position, CardData data) {
        bindCard(position, (CardItem) data);
    }

    /** Binds a data item of the feed; by default through bindCard. */
    public void bindData(int position, CardData data) {
        bindCard(position, data);
    }

    /**
     * Binds an adapter item: data items go to bindData(int, CardData), other card items to
     * bindCard(int, CardItem).
     */
    public void bindData(int position, Object data) {
        if (data instanceof CardItem) {
            card = (CardItem) data;
        }
        if (data instanceof CardData) {
            bindData(position, (CardData) data);
        } else if (data instanceof CardItem) {
            bindCard(position, (CardItem) data);
        }
    }

    public abstract int getCardType();

    /**
     * The card leaves the list; cards that clean up in onRecycle get it called from here.
     */
    public void onUnbind() {
        onRecycle();
        unbind();
    }

    public void onRecycle() {
    }

    public void unbind() {
    }

    /** The adapter item this view was last bound to. */
    public Object currentCard;

    /** Shows or hides the card's summary line; cards with one override these. */
    public void showSummary() {
    }

    public void hideSummary() {
    }

    /** Called by the adapter after each bind. */
    public static void finishBinding() {
    }

    public void setShowTopDivider(boolean show) {
    }

    public void setShowBottomDivider(boolean show) {
        setDividerVisible(show && dividerVisible);
    }

    public int getContentHeight() {
        return getHeight();
    }

    public final View.OnClickListener createClickListener(CardItem card) {
        return new CardClickListener(this, card);
    }


    /**
     * Does nothing unless a listener, the view and a card are all present. The rect is the visible
     * part of pos in global coordinates.
     */
    public final void openDetail(View pos) {
        if (eventListener == null) {
            return;
        }

        if (pos == null || card == null) {
            return;
        }

        Rect rect = new Rect();
        pos.getGlobalVisibleRect(rect);

        EventMessage msg = EventMessage.obtain();
        msg.put(EventKeys.CARD_ITEM, card);
        msg.put(EventKeys.VIEW_RECT, rect);
        msg.put(EventKeys.CARD_VIEW, this);

        eventListener.onEvent(101, msg, null);

        // Recycled right after the call, so the listener has to copy what it needs.
        msg.recycle();
    }

    public void setDividerVisible(boolean show) {
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onThemeChanged() {
        divider.setBackgroundColor(ResourceManager.getInstance().theme.getColor("video_widget_divider_color"));
    }

    public void onAppear() {

    }

    public void onCurrentChanged(boolean isCurrent) {

    }

    /**
     * Defaults to the laid-out height, which is 0 before the first layout.
     */
    public int getCardHeight() {
        return getHeight();
    }

    public void onDisappear() {

    }

    /** The list's page goes to the background. */
    public void onPause() {
    }

    @Override
    public void onNotification(DispatchEvent event) {
        if (event.id == FrameworkConstants.NOTIFY_THEME_CHANGED) {
            onThemeChanged();
        }
    }

    @Override
    public boolean handleEvent(int type, EventMessage msg, EventMessage replyMsg) {
        // Always reports the event as handled.
        return true;
    }

    /** The clicks inside a card report under this name; they go on to the listener as onEvent does. */
    @Override
    public boolean handleAction(int type, EventMessage msg, EventMessage replyMsg) {
        return onEvent(type, msg, replyMsg);
    }

    /**
     * Adds CARD_ITEM, overwriting any value already there. It recycles only a message it obtained
     * itself; a caller's message stays the caller's. With no listener it returns false.
     */
    @Override
    public boolean onEvent(int type, EventMessage msg, EventMessage replyMsg) {
        boolean result = false;
        if (eventListener != null) {
            boolean obtained = false;
            if (msg == null) {
                msg = EventMessage.obtain();
                obtained = true;
            }

            msg.put(EventKeys.CARD_ITEM, card);

            result = eventListener.onEvent(type, msg, replyMsg);

            if (obtained) {
                msg.recycle();
            }
        }
        return result;
    }

    /**
     * Sends an event to the card's listener with the bound card attached (see onEvent).
     */
    public final boolean sendEvent(int type, EventMessage msg, EventMessage replyMsg) {
        return onEvent(type, msg, replyMsg);
    }

    public final void setDividerLayoutParams(LayoutParams lp) {
        divider.setLayoutParams(lp);
    }

    public final void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public static void prepare() {

    }

}
