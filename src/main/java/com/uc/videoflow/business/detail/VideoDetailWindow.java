package com.uc.videoflow.business.detail;

import android.content.Context;

import com.uc.framework.AbstractWindow;

/**
 * The window that plays one video with its details (data in VideoDetailData).
 */
public class VideoDetailWindow extends AbstractWindow {

    public final VideoDetailData data;

    public VideoDetailWindow(Context context, Object callbacks, VideoDetailData detailData) {
        super(context, callbacks);
        this.data = detailData;
    }
}
