/*
 * Parses one emotion group file with the platform's XML pull parser into an EmotionGroup and its
 * items. Only start tags are read: a group tag makes a new group, and each later item tag is added
 * to the current group, with its icon path resolved against the file's own directory. Any read or
 * parse error gives null rather than a partly built group.
 */
package com.uc.videoflow.business.share.data.emotion;

import android.util.Xml;

import com.uc.videoflow.business.share.data.ShareIcon;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads an emotion group file:
 * {@code <group id= title= version= required_version= source_url=><item id= icon= text= layout=/>...</group>}.
 * Icons are files beside the group file.
 */
final class EmotionParser {
    private EmotionParser() {
    }

    /** The group, or null when the file cannot be read or holds no group. */
    static EmotionGroup parseEmotionGroup(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            EmotionGroup group = null;
            // The trailing separator lets an icon name be appended directly, so file
            // /data/emo/g1.xml with icon smile.png gives /data/emo/smile.png.
            String dir = file.getParent() + File.separator;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // A second group tag replaces the current group, so only the last group and the
                // items after it are returned.
                if ("group".equals(parser.getName())) {
                    group = new EmotionGroup();
                    group.id = parser.getAttributeValue(null, "id");
                    group.title = parser.getAttributeValue(null, "title");
                    group.version = parser.getAttributeValue(null, "version");
                    String required = parser.getAttributeValue(null, "required_version");
                    // The field is set only when the attribute is present; otherwise the
                    // EmotionGroup's own default stands.
                    if (required != null) {
                        group.requiredVersion = required;
                    }
                    group.sourceUrl = parser.getAttributeValue(null, "source_url");
                    group.localPath = dir;
                    group.addedTime = file.lastModified();
                } else if ("item".equals(parser.getName()) && group != null) {
                    EmotionItem item = new EmotionItem();
                    item.id = parser.getAttributeValue(null, "id");
                    item.text = parser.getAttributeValue(null, "text");
                    item.layout = parser.getAttributeValue(null, "layout");
                    String icon = parser.getAttributeValue(null, "icon");
                    // An item without an icon attribute is left with no localPath and no icon.
                    if (icon != null) {
                        item.localPath = dir + icon;
                        item.icon = new ShareIcon();
                        item.icon.name = icon;
                        item.icon.iconPath = item.localPath;
                    }
                    item.group = group;
                    group.items.add(item);
                }
            }
            return group;
        } catch (Exception e) {
            return null;
        } finally {
            // in stays null when the file could not be opened. Close errors are ignored because
            // the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }
}
