package com.uc.videoflow.channel.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.framework.resources.ThemeManager;

/**
 * Small popup next to a card's "not interested" button. Its one button hands the tap to the
 * dislike listener and closes the popup.
 */
public final class DislikePopup extends PopupWindow implements View.OnClickListener {
    private final Context mContext;
    private final ImageView button;
    private View.OnClickListener dislikeListener;
    /** Set by the listener when the popup closes because one of its buttons did its job. */
    public boolean handled;

    public DislikePopup(Context context) {
        super(context);
        this.mContext = context;
        button = new ImageView(context);
        int padding = ThemeUtil.dipToPixel(10.0f);
        button.setPadding(padding, padding, padding, padding);
        button.setImageDrawable(ThemeUtil.getDrawable("infoflow_delete.png"));
        button.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_white"));
        button.setOnClickListener(this);
        setContentView(button);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public final void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    public final void setOnDislikeClickListener(View.OnClickListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * Shows the popup at the left of the anchor rect (window coordinates), vertically centred on
     * it. Nothing is shown without an activity window to attach to.
     */
    public final void show(Rect anchorRect) {
        Activity activity = findActivity(mContext);
        if (activity == null || anchorRect == null) {
            return;
        }
        View parent = activity.getWindow().getDecorView();
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = getContentView().getMeasuredWidth();
        int height = getContentView().getMeasuredHeight();
        int x = Math.max(0, anchorRect.left - width);
        int y = anchorRect.centerY() - height / 2;
        showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);
    }

    @Override
    public final void onClick(View view) {
        if (dislikeListener != null) {
            dislikeListener.onClick(view);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
