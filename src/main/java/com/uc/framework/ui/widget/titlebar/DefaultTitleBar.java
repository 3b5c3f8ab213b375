/*
 * Concrete title bar that only supplies the action bar factory. TitleBarBase calls createActionBar
 * during its constructor, and this returns a DefaultActionBar given this bar, which implements
 * ActionBar.OnItemClickListener.
 */
package com.uc.framework.ui.widget.titlebar;

import android.content.Context;

import com.uc.framework.ui.widget.titlebar.actionbar.ActionBar;
import com.uc.framework.ui.widget.titlebar.actionbar.DefaultActionBar;

public class DefaultTitleBar extends TitleBarBase
{
    public DefaultTitleBar(final Context context, final OnTitleBarActionListener onTitleBarActionListener) {
        super(context, onTitleBarActionListener);
    }
    
    @Override
    public final ActionBar createActionBar() {
        return new DefaultActionBar(this.getContext(), this);
    }
}
