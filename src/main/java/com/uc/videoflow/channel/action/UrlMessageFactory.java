package com.uc.videoflow.channel.action;

import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.framework.WebWindowParams;

/**
 * Builds the message that opens a feed item's URL in a web window: the item it came from rides
 * along as the window's object, and a feed-flow page opens animated.
 */
final class UrlMessageFactory {

    private UrlMessageFactory() {
    }

    static Message create(String url, Object blockInfo, int fromSource, String arkUid, boolean isFeedFlow) {
        WebWindowParams params = new WebWindowParams();
        params.url = url;
        params.obj = blockInfo;
        // A negative source means the caller gave none.
        if (fromSource >= 0) {
            params.source = fromSource;
            params.from = fromSource;
        }
        params.animated = isFeedFlow;
        params.newWindow = true;
        Message message = new Message();
        message.what = MessageIds.OPEN_WEB_WINDOW;
        message.obj = params;
        return message;
    }
}
