/*
 * Parses the sclinfo= parameter of a command text at construction. The text after it is
 * URL-decoded as UTF-8 and split on colons into type, timestamp, extra text and flag, and the text
 * before it is kept as prefixUrl. Any exception, a null input included, is swallowed, leaving
 * whatever fields were set before it.
 */
package com.uc.videoflow.business.sclinfo;

import com.uc.base.util.text.StringUtils;
import com.uc.prefs.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class SclInfo {
    public String extraText;
    public boolean flag = true;
    public String prefixUrl;
    public String sclInfoRaw;
    public long timestamp;
    public int type = -1;

    public SclInfo(String cmdWholeText) {
        parseSclInfo(cmdWholeText);
    }

    private void parseSclInfo(String cmdWholeText) {
        try {
            // Defaults are set first, so text without sclinfo= yields type -1, timestamp -1, flag
            // true and empty strings.
            this.sclInfoRaw = "";
            this.timestamp = -1;
            this.flag = true;
            this.type = -1;
            this.extraText = "";
            this.prefixUrl = "";
            if (cmdWholeText.contains("sclinfo=")) {
                // Adding 8 skips the marker itself; for a?sclinfo=3%3A100 the decoded text is
                // 3:100 and prefixUrl is a?.
                String sclInfoText = URLDecoder.decode(cmdWholeText.substring(cmdWholeText.indexOf("sclinfo=") + 8), "utf-8");
                String[] elems = StringUtils.split(sclInfoText, ":");
                this.sclInfoRaw = "sclinfo=" + sclInfoText;
                this.prefixUrl = cmdWholeText.substring(0, cmdWholeText.indexOf("sclinfo="));
                // Colon-separated fields: type, timestamp, extra text, flag
                for (int i = 0; i < elems.length; i++) {
                    if (!StringUtils.isEmpty(elems[i])) {
                        if (i == 0) {
                            // A non-numeric type or timestamp throws here, ending the loop with
                            // later fields left at their defaults.
                            this.type = Integer.parseInt(elems[i]);
                        }
                        if (i == 1) {
                            this.timestamp = Long.parseLong(elems[i]);
                        }
                        if (i == 2) {
                            this.extraText = elems[i];
                            PrefsStore.setStringValue("148D83E6A50C803971B6C5915C21FB5D", URLEncoder.encode(this.extraText, "utf-8"));
                        }
                        if (i == 3) {
                            // Only the exact text 1 sets true; any other non-empty value sets
                            // false.
                            this.flag = elems[i].equals("1");
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
        } catch (Exception e2) {
        }
    }
}
