package com.uc.framework.resources;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A resource file: an absolute path is a file on the device; a relative path is looked for in the
 * app's files directory first, then in its assets.
 */
public final class ResourceFile {
    private final String path;

    public ResourceFile(String path) {
        this.path = path;
    }

    /** The app's files directory ("" before the theme manager is set up). */
    public static String getRootDir() {
        Context c = ResourceStrings.sContext;
        return c == null ? "" : c.getFilesDir().getAbsolutePath();
    }

    /** The file's content, or null when it exists nowhere. */
    public InputStream getInputStream() {
        try {
            File f = new File(this.path);
            if (!f.isAbsolute()) {
                f = new File(getRootDir(), this.path);
            }
            if (f.isFile()) {
                return new FileInputStream(f);
            }
            Context c = ResourceStrings.sContext;
            if (c != null && !this.path.startsWith("/")) {
                return c.getAssets().open(this.path);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
