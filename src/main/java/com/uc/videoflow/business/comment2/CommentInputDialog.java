/*
 * Builds the comment-entry dialog in code: an EditText that takes the rest of the row beside a
 * send button, with its hint and length cap read from the options JSON. The dialog is its own
 * click listener. A send tap passes the text to the Listener and leaves the dialog open, so
 * closing it is up to whoever handles the send.
 */
package com.uc.videoflow.business.comment2;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.uc.videoflow.R;

import org.json.JSONObject;

/**
 * The comment input that SHOW_COMMENT_INPUT asks for: a text field with the sender's hint and word
 * limit ("hintString", "wordLimit"), and a send button that hands the trimmed text on.
 */
public final class CommentInputDialog extends Dialog implements View.OnClickListener {

    /** Gets the text to post. */
    public interface Listener {
        void onCommentSend(String content);
    }

    public final EditText inputView;
    public final Button sendButton;
    private final Listener listener;

    public CommentInputDialog(Context context, JSONObject options, Listener listener) {
        super(context);
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputView.setHint(options.optString("hintString"));
        // optInt gives 0 when the key is missing or not a number. A limit of 0 or below leaves the
        // field unfiltered, while a limit of 140 stops input at 140 characters.
        int wordLimit = options.optInt("wordLimit", 0);
        if (wordLimit > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(wordLimit)});
        }
        sendButton = new Button(context);
        sendButton.setText(R.string.comment_send);
        sendButton.setOnClickListener(this);
        // -2 is WRAP_CONTENT. Width 0 with weight 1 gives the input every pixel the button does
        // not use.
        root.addView(inputView, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(sendButton, new LinearLayout.LayoutParams(-2, -2));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Trimming first means text of only spaces counts as empty and is not sent.
        String content = inputView.getText().toString().trim();
        if (content.length() > 0) {
            listener.onCommentSend(content);
        }
    }
}
