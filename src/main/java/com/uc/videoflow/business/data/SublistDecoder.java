/*
 * Turns a response body, which must be a byte array decoded with the default charset, into a
 * sublist result through ResponseParser.parseSublist.
 */
package com.uc.videoflow.business.data;

import com.uc.videoflow.business.wemedia.net.ResponseConverter;
import com.uc.videoflow.business.wemedia.parser.ResponseParser;

final class SublistDecoder implements ResponseConverter {
    final UserFeedApi owner;

    SublistDecoder(UserFeedApi userFeedApi) {
        this.owner = userFeedApi;
    }

    @Override
    public final Object convert(Object body) {
        return ResponseParser.parseSublist(new String((byte[]) body));
    }
}
