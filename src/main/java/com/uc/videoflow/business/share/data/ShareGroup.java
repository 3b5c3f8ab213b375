/*
 * A titled set of share elements. ShareDataManager matches group ids, sets state to STATE_DISABLED
 * on removal and adds a group only if items is non-empty. EmotionGroup uses TYPE_EMOTION.
 */
package com.uc.videoflow.business.share.data;

import java.util.ArrayList;

public class ShareGroup {
    public static int STATE_DEFAULT = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_SELECTED = 2;
    public static int STATE_DISABLED = 3;
    public static int TYPE_NORMAL = 0;
    public static int TYPE_EMOTION = 1;
    public ShareIcon icon;
    public String title;
    public String description;
    public String id;
    public int state = STATE_DEFAULT;
    public int type = TYPE_NORMAL;
    public ArrayList items = new ArrayList();
}
