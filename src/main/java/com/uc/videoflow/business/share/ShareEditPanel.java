package com.uc.videoflow.business.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.uc.framework.DefaultWindow;
import com.uc.framework.WindowCallbacks;
import com.uc.videoflow.R;
import com.uc.videoflow.business.share.data.emotion.EmotionItem;
import com.uc.videoflow.business.share.model.ShareTarget;

/**
 * The edit window of a share: the text, the link, the word counter, the picture and "send".
 */
public class ShareEditPanel extends DefaultWindow implements View.OnClickListener, View.OnFocusChangeListener, EmotionPanel.Listener {

    public interface Listener {
        default void onSendClicked() {
        }

        default void onEditFocusChanged(boolean gainFocus) {
        }

        default void onEmotionPanelOpen(Intent intent) {
        }

        default void onImagePathChanged(String path, boolean showLoading) {
        }
    }

    /** Where to put the cursor once the text is set. */
    public static final class SelectionHolder {
        final ShareEditPanel panel;
        int selection;

        SelectionHolder(ShareEditPanel panel, int selection) {
            this.panel = panel;
            this.selection = selection;
        }
    }

    /** Watches the window height; a change re-runs the layout fixer. */
    public static final class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        final ShareEditPanel panel;
        public int lastHeight;

        LayoutWatcher(ShareEditPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onGlobalLayout() {
            int height = panel.getHeight();
            if (lastHeight != 0 && height != lastHeight) {
                panel.post(panel.layoutFixer);
            }
            lastHeight = height;
        }
    }

    public Listener listener;
    public ShareTarget shareTarget;
    public final ShareInputState inputState;
    public final EditText contentEdit;
    public final EditText editText;
    public final Runnable titleUpdater;
    public final Runnable layoutFixer;
    public LayoutWatcher layoutWatcher;
    final Button sendButton;
    /** Opens the emotion panel (OPEN_EMOTION_PANEL); an emotion picked there goes into the text. */
    final Button emotionButton;
    public final EmotionPanel emotionPanel;

    public ShareEditPanel(Context context, WindowCallbacks callbacks) {
        super(context, callbacks);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        inputState = new ShareInputState(context);
        contentEdit = new EditText(context);
        editText = contentEdit;
        contentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        contentEdit.addTextChangedListener(new InputTextWatcher(this));
        contentEdit.setOnEditorActionListener(new EditorActionListener(this));
        contentEdit.setOnFocusChangeListener(this);
        sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        sendButton.setOnClickListener(this);
        root.addView(contentEdit, new LinearLayout.LayoutParams(-1, -2));
        root.addView(inputState.textView);
        root.addView(inputState.wordCountView);
        root.addView(inputState.imageBox, new LinearLayout.LayoutParams(-1, 300));
        // a tap on the picture shows it large (the image preview)
        inputState.imageBox.shareImageView.setOnClickListener(this);
        root.addView(sendButton);
        emotionButton = new Button(context);
        emotionButton.setText(R.string.share_edit_emotion);
        emotionButton.setOnClickListener(this);
        root.addView(emotionButton);
        emotionPanel = new EmotionPanel(context, this);
        emotionPanel.setVisibility(View.GONE);
        root.addView(emotionPanel, new LinearLayout.LayoutParams(-1, -2));
        contentLayer.addView(root, getContentLayoutParams());
        titleUpdater = new ReadCountRunnable(this);
        layoutFixer = new FocusEditRunnable(this);
    }

    public ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
        if (layoutWatcher == null) {
            layoutWatcher = new LayoutWatcher(this);
        }
        return layoutWatcher;
    }

    /** Sends the share if a listener waits for it. */
    public static void submit(ShareEditPanel panel) {
        if (panel.listener != null) {
            panel.listener.onSendClicked();
        }
    }

    /** Counts the text again and puts the cursor at its end. */
    public static void updateReadCount(ShareEditPanel panel) {
        CharSequence text = panel.contentEdit.getText();
        new InputTextWatcher(panel).onTextChanged(text, 0, 0, text.length());
        panel.post(new SelectionRunnable(new SelectionHolder(panel, text.length())));
    }

    /** Shows the emotion panel with the given emotion groups. */
    public void showEmotionPanel(java.util.ArrayList groups) {
        emotionPanel.bind(groups);
        emotionPanel.setVisibility(View.VISIBLE);
    }

    /** The emotion's text goes in at the cursor, which then stands after it. */
    @Override
    public void onEmotionSelected(EmotionItem item) {
        if (item.text == null) {
            return;
        }
        int start = Math.max(contentEdit.getSelectionStart(), 0);
        contentEdit.getText().insert(start, item.text);
        post(new SelectionRunnable(new SelectionHolder(this, start + item.text.length())));
    }

    public void release() {
        removeCallbacks(titleUpdater);
        removeCallbacks(layoutFixer);
        listener = null;
        shareTarget = null;
    }

    @Override
    public void onClick(View v) {
        if (v == emotionButton) {
            if (listener != null) {
                listener.onEmotionPanelOpen(shareTarget == null ? null : shareTarget.intent);
            }
            return;
        }
        if (v == inputState.imageBox.shareImageView) {
            if (listener != null && inputState.imageBox.hasImage) {
                listener.onImagePathChanged(inputState.imageBox.imagePath, false);
            }
            return;
        }
        submit(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // a gained focus only: the text loses it as the picture's preview opens over the panel, which must stay
        if (listener != null && hasFocus) {
            listener.onEditFocusChanged(hasFocus);
        }
    }
}
