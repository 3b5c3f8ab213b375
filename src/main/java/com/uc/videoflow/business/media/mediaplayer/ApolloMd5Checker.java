package com.uc.videoflow.business.media.mediaplayer;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded engine library against the md5 the server announced, and counts failures.
 */
public final class ApolloMd5Checker {
    public int failCount;
    private String expectedMd5;

    public void setExpectedMd5(String md5) {
        expectedMd5 = md5;
    }

    public String getExpectedMd5() {
        return expectedMd5;
    }

    /** True when no md5 was announced or the file's md5 equals it; a mismatch counts a failure. */
    public boolean verify(File file) {
        if (expectedMd5 == null || expectedMd5.length() == 0) {
            return true;
        }
        boolean ok = expectedMd5.equalsIgnoreCase(md5Of(file));
        if (!ok) {
            failCount++;
        }
        return ok;
    }

    static String md5Of(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
