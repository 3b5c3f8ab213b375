package com.uc.videoflow.base;

import android.content.Intent;

/**
 * What a launch asks for, built from the launching intent by ActivityPresenter. A plain launch has
 * no params at all (null).
 */
public final class StartupParams {
    /** "openUrl", "main", "third_main", "my_message_push" or "arouse_user". */
    public String startupType;
    public String url;
    public int startupFrom;
    /** Window type the home page or the web window opens with; 0 unless set. */
    public int windowType;
    public Intent intent;
}
