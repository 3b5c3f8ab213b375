/*
 * Abstract LinearLayout for dialog content; each concrete subclass must show the content text
 * passed to setText.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * dialog的布局接口封装类
 */
public abstract class DialogLayout extends LinearLayout {
    /**
     * 设置内容区域的文字
     *
     * @param text 内容文字
     */
    public abstract void setText(String text);

    public DialogLayout(Context context) {
        super(context);
    }
}
