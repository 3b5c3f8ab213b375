// Stand-in for the web engine's update task (com.uc.webview.export.utility.download): only the update folder is needed.
package com.uc.webview.export.utility.download;

import android.content.Context;

import java.io.File;

public final class UpdateTask {

    private UpdateTask() {
    }

    /** The folder engine updates are kept in (created when missing). */
    public static File getUpdateRoot(Context context) {
        File dir = new File(context.getFilesDir(), "ucwebview_updates");
        dir.mkdirs();
        return dir;
    }
}
