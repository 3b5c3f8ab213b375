package com.uc.base.util.list.adapter;

import android.view.View;

/** Makes and fills the row view of one data class in a list. */
public abstract class ViewBinder {
    public abstract Class getDataClass();

    public abstract View createView();

    public abstract void bindView(Object data, View view);
}
