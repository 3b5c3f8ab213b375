package com.uc.framework.ui.widget.tip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.uc.framework.FrameworkManager;
import com.uc.framework.resources.ThemeManager;

/**
 * Short tips shown near the bottom of the activity's window: a text (duration 0 short, 1 long,
 * or a time in ms), a given view for a time, or a loading tip until {@link #dismissLoading}. One
 * tip is shown at a time; a new one replaces the shown one.
 */
public final class TipManager {
    public static final int SHORT_MILLIS = 2000;
    public static final int LONG_MILLIS = 3500;
    private static final TipManager INSTANCE = new TipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View shown;
    private View loading;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static TipManager getInstance() {
        return INSTANCE;
    }

    private static Activity activity() {
        FrameworkManager fm = FrameworkManager.getInstance();
        return fm.environment == null ? null : fm.environment.activity;
    }

    private static int millis(int duration) {
        if (duration == 0) {
            return SHORT_MILLIS;
        }
        return duration == 1 ? LONG_MILLIS : duration;
    }

    private static TextView textTip(Context context, String text, int textColor) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(pad);
        tv.setBackground(bg);
        return tv;
    }

    /** Shows the view over the activity's content for the time; false when there is no activity. */
    private boolean attach(View view, int duration) {
        Activity a = activity();
        if (a == null || view == null) {
            return false;
        }
        dismiss();
        ViewGroup content = (ViewGroup) a.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (80 * a.getResources().getDisplayMetrics().density);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, lp);
        this.shown = view;
        if (duration > 0) {
            this.handler.postDelayed(this.hideTask, duration);
        }
        return true;
    }

    public void show(String text, int duration) {
        Activity a = activity();
        if (a != null) {
            attach(textTip(a, text, Color.WHITE), millis(duration));
        } else if (ThemeManager.getContext() != null) {
            android.widget.Toast.makeText(ThemeManager.getContext(), text, duration == 1 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** A text tip of a kind (type), in a text colour, for a time in ms. */
    public void show(byte type, String text, int duration, int textColor) {
        Activity a = activity();
        if (a != null) {
            attach(textTip(a, text, textColor), millis(duration));
        }
    }

    public void show(View view, int duration) {
        attach(view, millis(duration));
    }

    public void showText(String text, int duration) {
        show(text, duration);
    }

    public void showToast(String text, int duration) {
        show(text, duration);
    }

    public void showTip(String text, int duration) {
        show(text, duration);
    }

    public void showTip(View view, int duration) {
        show(view, duration);
    }

    public void showTip(byte type, String text, int duration, int textColor) {
        show(type, text, duration, textColor);
    }

    /** A tip of a kind (type) showing a view for a time; the other values are layout hints. */
    public void showTip(byte type, String text, View view, int duration, int offsetX, int offsetY) {
        if (view != null) {
            show(view, duration);
        } else if (text != null) {
            show(text, duration);
        }
    }

    public void showView(View view, int duration) {
        show(view, duration);
    }

    /** Shows a loading tip that stays until {@link #dismissLoading}. */
    public void showLoading(String text) {
        Activity a = activity();
        if (a != null) {
            TextView tv = textTip(a, text, Color.WHITE);
            attach(tv, 0);
            this.loading = tv;
        }
    }

    public void dismissLoading() {
        if (this.loading != null && this.loading == this.shown) {
            dismiss();
        }
        this.loading = null;
    }

    /** Hides the shown tip. */
    public void dismiss() {
        this.handler.removeCallbacks(this.hideTask);
        View v = this.shown;
        this.shown = null;
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void dismissTip() {
        dismiss();
    }

    public void hideTip() {
        dismiss();
    }

    public boolean isShowing() {
        return this.shown != null;
    }
}
