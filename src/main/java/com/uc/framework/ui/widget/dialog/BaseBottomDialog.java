/*
 * Base for dialogs that slide up from the bottom of the screen. The constructor makes a vertical
 * LinearLayout the content view and sizes the window to full width and content height. It pins the
 * window to the bottom with a push-pop animation and half dimming. Subclasses append rows through
 * addLeftText and addButtons, and onClick forwards each clicked id to callback.
 */
package com.uc.framework.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.uc.base.util.temp.DisplayUtil;
import com.uc.framework.resources.ThemeManager;
import com.uc.videoflow.R;

public abstract class BaseBottomDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    /**
     * These ids are generated once per class load and shared by every subclass instance, which
     * lets onClick recognise the buttons subclasses tag with them.
     */
    public static final int leftButtonId = DisplayUtil.generateViewId();
    public static final int rightButtonId = DisplayUtil.generateViewId();
    protected Context mContext;
    protected LinearLayout contentLayout;
    public ButtonClickListener callback;
    private TouchCallback touchCallback;

    public BaseBottomDialog(Context context) {
        super(context, R.style.dialog_theme);

        this.mContext = context;

        this.contentLayout = new LinearLayout(this.mContext);
        int[] padding = new int[] {0, 0, 0, 0};

        this.contentLayout.setPadding(padding[0], padding[1],
            padding[2], padding[3]);
        // 1 is LinearLayout.VERTICAL, so rows stack in the order subclasses add them.
        this.contentLayout.setOrientation(1);

        this.setContentView(this.contentLayout, new LinearLayout.LayoutParams(-1, -2));
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_pushpop);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        lp.height = -2;
        // 80 is Gravity.BOTTOM.
        lp.gravity = 80;
        lp.horizontalMargin = 0.0F;
        lp.dimAmount = 0.5F;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);

        setCanceledOnTouchOutside(true);
        contentLayout.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_white"));
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onButtonClick(v.getId());
        }
        // The callback runs before the dismissal; clicks on any other id reach the callback but
        // leave the dialog open.
        if ((v.getId() == rightButtonId) || (v.getId() == leftButtonId))
            dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.touchCallback != null) {
            v.getId();
        }

        // Returning false leaves the touch unconsumed, so the view's normal press and click
        // handling still runs.
        return false;
    }

    public abstract BaseBottomDialog addLeftText(String text);

    public abstract BaseBottomDialog addButtons(String leftButtonText, String rightButtonText);
}
