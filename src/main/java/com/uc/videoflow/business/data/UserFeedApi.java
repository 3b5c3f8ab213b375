/*
 * Builds GET requests to the wemedia service and enqueues them with the caller's callback. Each
 * request gets one of the converters made in the constructor, which turns the response bytes into
 * a parsed result. The column video and subscriber requests can also ask for encrypted responses.
 * When their remote parameter equals ENCODE_FLAG, they add enc with that value and attach the
 * shared Decryptor.
 */
package com.uc.videoflow.business.data;

import com.uc.base.util.text.StringUtils;
import com.uc.param.UcParamService;
import com.uc.videoflow.business.wemedia.net.HttpRequest;
import com.uc.videoflow.business.wemedia.net.ResponseCallback;
import com.uc.videoflow.business.wemedia.net.ResponseConverter;
import com.uc.videoflow.business.wemedia.request.RequestBuilder;
import com.uc.videoflow.business.wemedia.request.RequestTag;

public final class UserFeedApi {
    /**
     * A switch counts as on only when its parameter's value equals this string.
     */
    public static String ENCODE_FLAG = "1";
    public Decryptor decryptor;
    public ResponseConverter listDecoder;
    public ResponseConverter textDecoder;
    private ResponseConverter sublistDecoder;
    public ResponseConverter jsonDecoder;
    public ResponseConverter feedDecoder;
    public ResponseConverter detailDecoder;
    public ResponseConverter commentDecoder;
    public ResponseConverter columnDecoder;
    public ResponseConverter rankDecoder;

    /**
     * The converters and the decryptor are made once per instance and shared by all its requests.
     */
    public UserFeedApi() {
        listDecoder = new ListDecoder(this);
        textDecoder = new TextDecoder(this);
        sublistDecoder = new SublistDecoder(this);
        jsonDecoder = new JsonDecoder(this);
        columnDecoder = new ColumnDecoder(this);
        feedDecoder = new FeedDecoder(this);
        detailDecoder = new DetailDecoder(this);
        commentDecoder = new CommentDecoder(this);
        rankDecoder = new RankDecoder(this);
        decryptor = new Decryptor();
    }

    /**
     * Reads the named value from UcParamService on each call, so a change to the parameter applies
     * to the next request.
     */
    public static boolean isEncodeSwitchOn(String paramName) {
        return StringUtils.equals(ENCODE_FLAG, UcParamService.getInstance().get(paramName));
    }

    public final void requestColumnVideos(String wemediaId, String maxPos, ResponseCallback responseCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Requests wemedias/{wemediaId}/purevideos in pages of 15, starting from cursor maxPos.
        HttpRequest request = requestBuilder.appendPath("wemedias/").appendPath(wemediaId).appendPath("/purevideos").addIntParam("size", 15).addParam("max_pos", maxPos).appendKey(wemediaId).appendKey(wemediaId);
        request.method = "GET";
        request.decoder = columnDecoder;
        if (isEncodeSwitchOn("wm_column_encode_switch")) {
            // The decryptor is set on the object that addParam returns, after the decoder was
            // already chosen.
            request = requestBuilder.addParam("enc", ENCODE_FLAG);
            request.decryptor = decryptor;
        }
        // All parameters and fields are set before build and enqueue.
        requestBuilder.build().enqueue(responseCallback);
    }

    /** Asks whether the followed accounts have news since the given time (update check). */
    public final void requestUpdateState(long since, ResponseCallback responseCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // This request sends since as a long and has no encode switch, so its response is never
        // given the decryptor.
        HttpRequest request = requestBuilder.appendPath("users/subscribers/update_state").addLongParam("since", since);
        request.method = "GET";
        request.decoder = sublistDecoder;
        requestBuilder.build().enqueue(responseCallback);
    }

    public final void requestSubscribers(long sincePos, ResponseCallback responseCallback) {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Asks for pages of 15 with fetch_msg set to 1.
        HttpRequest request = requestBuilder.appendPath("users/subscribers").addIntParam("size", 15).addIntParam("fetch_msg", 1);
        // Tagged as a SUBSCRIBERS request.
        request.tag = new RequestTag(RequestTag.Type.SUBSCRIBERS, true);
        request.method = "GET";
        request.decoder = listDecoder;
        // A negative sincePos, such as −1, leaves out since_pos. Zero and above are sent and also added
        // to the key.
        if (sincePos > -1) {
            requestBuilder.addLongParam("since_pos", sincePos).appendKey(sincePos);
        }
        // This switch is separate from the column switch, so each request can be encrypted on its
        // own.
        if (isEncodeSwitchOn("wm_sublist_encode_switch")) {
            request = requestBuilder.addParam("enc", ENCODE_FLAG);
            request.decryptor = decryptor;
        }
        requestBuilder.build().enqueue(responseCallback);
    }
}
