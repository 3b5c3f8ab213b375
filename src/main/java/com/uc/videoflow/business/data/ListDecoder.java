/*
 * Turns a response body, which must be a byte array decoded with the default charset, into a list
 * result through ResponseParser.parseList.
 */
package com.uc.videoflow.business.data;

import com.uc.videoflow.business.wemedia.net.ResponseConverter;
import com.uc.videoflow.business.wemedia.parser.ResponseParser;

final class ListDecoder implements ResponseConverter {
    final UserFeedApi owner;

    ListDecoder(UserFeedApi userFeedApi) {
        this.owner = userFeedApi;
    }

    @Override
    public final Object convert(Object body) {
        return ResponseParser.parseList(new String((byte[]) body));
    }
}
