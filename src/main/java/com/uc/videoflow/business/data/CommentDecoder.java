/*
 * Turns a response body, which must be a byte array decoded with the default charset, into a
 * comment result through ResponseParser.parseComment.
 */
package com.uc.videoflow.business.data;

import com.uc.videoflow.business.wemedia.net.ResponseConverter;
import com.uc.videoflow.business.wemedia.parser.ResponseParser;

final class CommentDecoder implements ResponseConverter {
    final UserFeedApi owner;

    CommentDecoder(UserFeedApi userFeedApi) {
        this.owner = userFeedApi;
    }

    @Override
    public final Object convert(Object body) {
        return ResponseParser.parseComment(new String((byte[]) body));
    }
}
