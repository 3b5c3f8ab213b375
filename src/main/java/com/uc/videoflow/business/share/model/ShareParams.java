/*
 * Holds a share's fields and packs them into one ACTION_SEND intent under the KEY_ names. The
 * static getters read single extras back from any such intent, giving null, or -1 for the source
 * type, when the intent is null. Aliased fields are merged at packing time, where the first
 * non-null string, or the first int other than -1, wins in the order the fields are passed. One
 * static slot keeps a copy of the last recorded share intent, shared by all callers.
 */
package com.uc.videoflow.business.share.model;

import android.content.Intent;

/**
 * What to share, built by the callers and carried as an ACTION_SEND intent whose extras the share
 * controller reads back. Several fields are the same value under the names different callers use:
 * text = content, mime = mimeType, path = imagePath = filePath, source = sourceType,
 * start = shareMode = entranceType, image = entryType = imageSourceType.
 */
public class ShareParams {
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";
    public static final String KEY_FILE = "file";
    public static final String KEY_MIME = "mine_type";
    public static final String KEY_SOURCE_TYPE = "source_type";
    public static final String KEY_IMAGE_SOURCE_TYPE = "image_source_type";
    public static final String KEY_ENTRANCE_TYPE = "entrance_type";
    public static final String KEY_SHARE_SOURCE_FROM = "share_source_from";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PLATFORM_ID = "platform_id";
    public static final String KEY_DEFAULT_TEXT = "default_text";
    public static final String KEY_DOODLE = "doodle";
    public static final String KEY_INVISIBLE_PLATFORMS = "invisible_platforms";
    public static final String KEY_RECEIVER_NAME = "receiver_name";
    public static final String KEY_SHARE_TYPE = "share_type";
    public static final String KEY_USE_WEB_URL = "use_web_url";
    public static final String KEY_SHARE_RECT = "share_rect";

    /**
     * Process-wide and null until the first record. It holds a copy, so later changes to the
     * recorded intent do not reach it.
     */
    private static Intent sLastShareIntent;

    public String title;
    public String content;
    public String text;
    public String url;
    public String summary;
    public String mimeType;
    public String mime;
    public String filePath;
    public String imagePath;
    public String path;
    public String defaultText;
    public String token;
    public String target;
    public String shareSourceFrom;
    public String invisiblePlatforms;
    public String receiverName;
    /**
     * -1 marks an int field as unset, and first() skips it.
     */
    public int sourceType = -1;
    public int source = -1;
    public int entranceType = -1;
    public int shareMode = -1;
    public int start = -1;
    public int imageSourceType = -1;
    public int entryType = -1;
    public int image = -1;
    public int shareType;
    /**
     * This extra is always written, and it is true unless a caller clears it.
     */
    public boolean doodle = true;
    public boolean useWebUrl;
    /** The shared area on screen as the page gave it. */
    public String shareRect;

    public static ShareParams create() {
        return new ShareParams();
    }

    public static ShareParams obtain() {
        return new ShareParams();
    }

    private static String first(String... values) {
        // Only null is skipped, so an empty string still wins over a later non-empty one. All null
        // gives null.
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static int first(int... values) {
        // With entranceType -1, shareMode 2 and start 5 the result is 2. Only -1 counts as unset,
        // so 0 is taken as a value.
        for (int v : values) {
            if (v != -1) {
                return v;
            }
        }
        return -1;
    }

    public Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String mimeValue = first(mimeType, mime);
        // The type is set only when a mime is given, and readers find it under KEY_MIME.
        if (mimeValue != null) {
            intent.setType(mimeValue);
            intent.putExtra(KEY_MIME, mimeValue);
        }
        intent.putExtra(KEY_TITLE, title);
        String contentValue = first(content, text);
        intent.putExtra(KEY_CONTENT, contentValue);
        // The content goes under the standard text extra as well, so receivers that read only that
        // extra still get it.
        intent.putExtra(Intent.EXTRA_TEXT, contentValue);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SUMMARY, summary);
        // filePath wins over imagePath, and imagePath over path.
        intent.putExtra(KEY_FILE, first(filePath, imagePath, path));
        intent.putExtra(KEY_SOURCE_TYPE, first(sourceType, source));
        intent.putExtra(KEY_ENTRANCE_TYPE, first(entranceType, shareMode, start));
        intent.putExtra(KEY_IMAGE_SOURCE_TYPE, first(imageSourceType, entryType, image));
        intent.putExtra(KEY_SHARE_SOURCE_FROM, shareSourceFrom);
        intent.putExtra(KEY_TOKEN, token);
        intent.putExtra(KEY_PLATFORM_ID, target);
        intent.putExtra(KEY_DEFAULT_TEXT, defaultText);
        intent.putExtra(KEY_DOODLE, doodle);
        intent.putExtra(KEY_INVISIBLE_PLATFORMS, invisiblePlatforms);
        intent.putExtra(KEY_RECEIVER_NAME, receiverName);
        intent.putExtra(KEY_SHARE_TYPE, shareType);
        intent.putExtra(KEY_USE_WEB_URL, useWebUrl);
        // This is the only extra left out when unset; the other strings are written even when
        // null.
        if (shareRect != null) {
            intent.putExtra(KEY_SHARE_RECT, shareRect);
        }
        return intent;
    }

    public Intent buildIntent() {
        return toIntent();
    }

    public static Intent copyIntent(Intent intent) {
        // The copy constructor copies action, data, type and extras, so a null intent simply gives
        // null.
        return intent == null ? null : new Intent(intent);
    }

    public static void recordShareIntent(Intent intent) {
        sLastShareIntent = copyIntent(intent);
    }

    public static Intent getLastShareIntent() {
        return sLastShareIntent;
    }

    public static String getTitle(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_TITLE);
    }

    public static String getContent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_CONTENT);
    }

    public static String getUrl(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_URL);
    }

    public static String getSummary(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_SUMMARY);
    }

    public static String getFilePath(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_FILE);
    }

    public static String getShareSourceFrom(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_SHARE_SOURCE_FROM);
    }

    public static String getPlatformId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(KEY_PLATFORM_ID);
    }

    public static int getSourceType(Intent intent) {
        // A missing extra also reads as -1.
        return intent == null ? -1 : intent.getIntExtra(KEY_SOURCE_TYPE, -1);
    }

    /** The kind of content: the source type the share was built with. */
    public static int getContentType(Intent intent) {
        return getSourceType(intent);
    }
}
