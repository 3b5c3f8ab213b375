/*
 * Base for horizontal channel bars. The constructor sets up a fill paint and applies the theme
 * colors. dispatchDraw draws a separator along the top edge after the children, so the line sits
 * above them. onThemeChanged re-reads the background and line colors from the current theme.
 * Subclasses supply bindData and may override selectChannel. Divider is a themed thin view they
 * can place between items.
 */
package com.uc.videoflow.channel.widget.channel.bar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ThemePaint;
import com.uc.infoflow.sdk.core.model.channel.ChannelItem;
import com.uc.videoflow.base.event.EventListener;
import com.uc.videoflow.base.theme.MineItem;

@SuppressLint("ViewConstructor")
public abstract class BaseBar extends LinearLayout implements View.OnClickListener, MineItem {

    protected EventListener callback;
    protected ThemePaint paint;

    public abstract void bindData(ChannelItem channel);

    public BaseBar(Context context, EventListener callback) {
        super(context);
        this.callback = callback;
        this.setOrientation(LinearLayout.HORIZONTAL);
        paint = new ThemePaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        // Must run after the paint is created, because applyTheme sets the paint color.
        applyTheme();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // top separator line
        canvas.drawLine(0, 0, getWidth(), 0, paint);
    }

    /**
     * Does nothing here; subclasses that track a selected sub-channel override it.
     */
    public void selectChannel(long channelId) {
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    private void applyTheme() {
        this.setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_background_gray"));
        paint.setColor(ThemeManager.getInstance().theme.getColor("default_10_black"));
    }

    protected final class Divider extends View implements MineItem {

        public Divider(Context context) {
            super(context);
            onThemeChanged();
        }

        @Override
        public final void onThemeChanged() {
            setBackgroundColor(ThemeManager.getInstance().theme.getColor("default_15_black"));
        }
    }
}
