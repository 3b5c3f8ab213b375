/*
 * Turns a response body, which must be a byte array decoded with the default charset, into a rank
 * result through ResponseParser.parseRank.
 */
package com.uc.videoflow.business.data;

import com.uc.videoflow.business.wemedia.net.ResponseConverter;
import com.uc.videoflow.business.wemedia.parser.ResponseParser;

final class RankDecoder implements ResponseConverter {
    final UserFeedApi owner;

    RankDecoder(UserFeedApi userFeedApi) {
        this.owner = userFeedApi;
    }

    @Override
    public final Object convert(Object body) {
        return ResponseParser.parseRank(new String((byte[]) body));
    }
}
