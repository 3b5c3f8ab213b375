package com.uc.infoflow.sdk.core.parser;

import com.uc.feed.sdk.core.parser.SubscribeParser;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the recommended subscriptions; they have the shape of the subscription answer.
 */
public final class RecommendParser {
    private RecommendParser() {
    }

    public static void parse(JSONObject node, List out) {
        SubscribeParser.parse(node, out);
    }
}
