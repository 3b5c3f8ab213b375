/*
 * Holds what the footer grid page needs: a context, the grid listener, and the comment list that
 * setHeader supplies later.
 */
package com.uc.videoflow.business.picview.detail;

import android.content.Context;

public final class PicAdapterConfig {
    final Context mContext;
    CommentList data;
    PicGridView.PicGridListener listener;

    PicAdapterConfig(Context context, PicGridView.PicGridListener picGridListener) {
        this.mContext = context;
        this.listener = picGridListener;
    }
}
