/*
 * Chat screen body: a message list above an input toolbar inside a WindowLayout, plus a tiny
 * transparent placeholder input that takes focus when the real input should not.
 * KeyboardLayoutListener watches the activity decor view on every layout pass, stores the visible
 * height in visibleHeight and posts FocusInputRunnable and DelayedScrollRunnable. Keyboard
 * changes, load-more, sent messages and window showing go to the shared EventListener as numeric
 * events. The panel re-applies its background and divider colors on the framework's theme-change
 * event.
 */
package com.uc.videoflow.business.wemedia.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.uc.base.system.activity.ActivityHolder;
import com.uc.base.util.device.SystemHelper;
import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.FrameworkConstants;
import com.uc.framework.ImeHelper;
import com.uc.framework.WindowHost;
import com.uc.framework.WindowLayout;
import com.uc.framework.event.DispatchEvent;
import com.uc.framework.event.EventDispatcher;
import com.uc.framework.event.UiListener;
import com.uc.framework.resources.ResourceStrings;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.EditText;
import com.uc.videoflow.R;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.event.EventMessage;
import com.uc.videoflow.business.wemedia.base.EventKeys;
import com.uc.videoflow.business.overlay.ChatItemBase;
import com.uc.videoflow.business.overlay.ChatToolbar;
import com.uc.videoflow.business.wemedia.model.ChatMessage;

public final class ChatPanel extends FrameLayout implements UiListener, MessageListView.OnLoadMoreListener, ChatToolbar.Listener, WindowHost.Client {

    public MessageAdapter adapter;
    public MessageListView listView;
    //要移动的整体视图
    public FrameLayout contentLayout;
    private View topSpacer;
    private WindowLayout pageLayout;

    //输入框的容器
    public ChatToolbar toolbar;
    public EditText inputBox;
    EditText placeholderInput; //占位用的原生输入框

    private ViewTreeObserver viewTreeObserver;
    /**
     * Kept in a field so the same instance can be removed on detach and re-added on attach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    EventListener eventDispatcher;
    /**
     * Set by KeyboardLayoutListener when the visible frame shrinks, and cleared once that listener
     * has sent the keyboard-closed event 28.
     */
    boolean keyboardShown = false;
    /**
     * Last visible frame height in px, written by KeyboardLayoutListener. It stays 0 before the
     * first layout pass, and isKeyboardVisible treats 0 as hidden.
     */
    int visibleHeight;
    /**
     * A single instance is reused, so every keyboard opening posts the same task.
     */
    Runnable focusInputTask = new FocusInputRunnable(this);

    public ChatPanel(Context context, EventListener eventDispatcher, MessageAdapter adapter) {
        super(context);

        this.eventDispatcher = eventDispatcher;
        this.adapter = adapter;

        // Registered already in the constructor. onAttachedToWindow removes it before adding it
        // again so that it is never registered twice.
        viewTreeObserver = ActivityHolder.getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        contentLayout = new FrameLayout(getContext());
        pageLayout = new WindowLayout(getContext());
        topSpacer = new View(getContext());
        // A 1 px line across the top, colored like a divider.
        FrameLayout.LayoutParams spLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        spLayoutParams.gravity = Gravity.TOP;
        ChatItemBase.applyDividerColor(topSpacer);
        contentLayout.addView(topSpacer, spLayoutParams);
        listView = new MessageListView(getContext(), eventDispatcher);
        listView.loadMoreListener = this;
        placeholderInput = new EditText(getContext());
        placeholderInput.setTag(Integer.valueOf(1001));
        placeholderInput.setBackgroundColor(Color.TRANSPARENT);
        placeholderInput.setTextColor(Color.TRANSPARENT);
        // 10x10 px with transparent background and text, so it can hold focus without showing.
        // handleBackKey and the keyboard listener move focus here when the real input should lose
        // it.
        FrameLayout.LayoutParams phLayoutParams = new FrameLayout.LayoutParams(10, 10);
        contentLayout.addView(listView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(placeholderInput, phLayoutParams);
        listView.setAdapter(adapter);
        // Opens on the newest message, the last adapter position.
        listView.setSelection(adapter.getCount() - 1);
        WindowLayout.LayoutParams contentParams = new WindowLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.type = 1;
        contentLayout.setLayoutParams(contentParams);
        pageLayout.addView(contentLayout);

        toolbar = new ChatToolbar(getContext());
        toolbar.listener = this;
        inputBox = toolbar.inputBox;
        int toolbarHeight = (int) ThemeManager.getInstance().theme.getDimension(R.dimen.toolbar_height);
        WindowLayout.LayoutParams layoutParams;
        layoutParams = new WindowLayout.LayoutParams(toolbarHeight);
        // Type 3 with the toolbar height matches the bottom bar setup in WeMediaChatListView,
        // while contentLayout uses type 1.
        layoutParams.type = 3;
        toolbar.setLayoutParams(layoutParams);
        pageLayout.addView(toolbar);

        addView(pageLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Theme changes arrive through onEvent.
        EventDispatcher.getInstance().register(this, FrameworkConstants.THEME_CHANGED);
        applyTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewTreeObserver = ActivityHolder.getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener from both the current decor observer and the one kept since attach,
        // because a ViewTreeObserver can be replaced. isAlive is checked first because calling a
        // dead observer throws IllegalStateException.
        ViewTreeObserver observer = ActivityHolder.getWindow().getDecorView().getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(layoutListener);
        }
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
        }
        super.onDetachedFromWindow();
    }

    private boolean isKeyboardVisible() {
        // The keyboard counts as shown when the last visible height is positive and below 90% of
        // the screen. On a 2000 px screen, 1500 counts as shown and 1900 does not.
        return visibleHeight > 0 && visibleHeight < SystemHelper.screenHeight * 0.9;
    }

    @Override
    public void onWindowShown() {
        ImeHelper.hideSoftInput(getContext(), this);
        // Waits 300 ms when the keyboard was up, so event 26 follows the hideSoftInput call.
        // Otherwise it waits 1 ms.
        int delay = isKeyboardVisible() ? 300 : 1;
        postDelayed(new DelayedEventRunnable(this), delay);
    }

    public void focusInputBox() {
        inputBox.requestFocus();
    }

    /**
     * In landscape (orientation 2), this clears the placeholder's focus and returns true. In
     * portrait with the keyboard up, it returns true and does nothing. Only in portrait with the
     * keyboard hidden does it move focus to the placeholder, force-hide input and return false.
     */
    @Override
    public boolean handleBackKey() {
        boolean result = true;
        if (DisplayUtil.getOrientation() == 2) {
            placeholderInput.clearFocus();
        } else if (!isKeyboardVisible()) {
            placeholderInput.requestFocus();
            inputBox.clearFocus();
            ImeHelper.forceHideSoftInput(getContext());

            result = false;
        }
        return result;
    }

    @Override
    public void onLoadMore() {
        // Sends event 28 with an empty message, the same event the keyboard listener sends when
        // the keyboard closes.
        EventMessage message = EventMessage.obtain();
        eventDispatcher.handleEvent(28, message, null);
        message.recycle();
        inputBox.requestFocus();
    }

    @Override
    public void sendMessage(String text) {
        // Builds a text message stamped with the current time and sender id "0" and sends it as
        // event 25. It then scrolls toward the last row, and Math.max keeps the target at 0 for an
        // empty adapter.
        ChatMessage message = new ChatMessage();
        message.setContent(text, ChatMessage.MessageType.TEXT);
        message.timestamp = System.currentTimeMillis();
        message.senderId = "0";

        EventMessage event = EventMessage.obtain();
        event.put(EventKeys.KEY_MESSAGE, message);
        eventDispatcher.handleEvent(25, event, null);
        event.recycle();

        listView.smoothScrollToPosition(Math.max(0, adapter.getCount() - 1));
    }

    public void scrollToLatest(boolean loadingFinished) {
        if (adapter.getCount() > 0) {
            int pos = adapter.getCount() - 1;
            // The list's scroll listener is switched off around setSelection, so the programmatic
            // jump does not run its scroll handling. notifyScrolledToLatest is called only when
            // loadingFinished is true.
            listView.scrollListenerEnabled = false;
            listView.setSelection(pos);
            listView.scrollListenerEnabled = true;
            if (loadingFinished) {
                listView.notifyScrolledToLatest(loadingFinished);
            }
        }
    }

    private void applyTheme() {
        ResourceStrings resourceStrings = ThemeManager.getInstance().theme;
        this.setBackgroundColor(resourceStrings.getColor("default_background_color"));

        ChatItemBase.applyDividerColor(topSpacer);
    }

    @Override
    public void onEvent(DispatchEvent event) {
        if (event.id == FrameworkConstants.THEME_CHANGED) {
            applyTheme();
        }
    }
}
