/*
 * Turns a response body, which must be a byte array decoded with the default charset, into a
 * detail result through ResponseParser.parseDetail.
 */
package com.uc.videoflow.business.data;

import com.uc.videoflow.business.wemedia.net.ResponseConverter;
import com.uc.videoflow.business.wemedia.parser.ResponseParser;

final class DetailDecoder implements ResponseConverter {
    final UserFeedApi owner;

    DetailDecoder(UserFeedApi userFeedApi) {
        this.owner = userFeedApi;
    }

    @Override
    public final Object convert(Object body) {
        return ResponseParser.parseDetail(new String((byte[]) body));
    }
}
