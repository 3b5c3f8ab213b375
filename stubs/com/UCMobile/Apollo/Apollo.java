// Stand-in for the Apollo player engine's entry (com.UCMobile.Apollo): there is no Apollo engine here (playback goes through android.media.MediaPlayer), so it reports no version and is never initialized.
package com.UCMobile.Apollo;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Apollo {

    private Apollo() {
    }

    /** The engine version; empty, as no engine library is loaded. */
    public static String getVersion() {
        return "";
    }

    public static String getChildVer() {
        return "";
    }

    public static boolean isInitialized(Context context) {
        return false;
    }

    /** True when version is at least minimum, comparing dot-separated numbers. */
    public static boolean compareVersion(String minimum, String version) {
        if (minimum == null || version == null) {
            return false;
        }
        String[] a = minimum.split("\\.");
        String[] b = version.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return true;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Unpacks the library files of an engine package into destDir (file names only, no folders).
     * The checksums are checked by the caller afterwards.
     */
    public static boolean extractLibs(String zipPath, String destDir, String md5List) {
        if (zipPath == null || destDir == null) {
            return false;
        }
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            java.util.Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                File out = new File(dest, new File(entry.getName()).getName());
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
