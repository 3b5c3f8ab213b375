package com.uc.videoflow.business.share.model;

import android.graphics.Bitmap;

/** A new emotion offered on the share panel for a time window. */
public class NewEmotionEntry {
    public String id;
    public String name;
    public int type;
    public Bitmap bitmap;
    public long startTime;
    public long endTime;
}
