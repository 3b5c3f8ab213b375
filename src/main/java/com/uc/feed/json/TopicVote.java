/*
 * Parses a topic vote card from JSON. BaseCard.fillFromJson sets the common fields, then the topic
 * id, the thumbnail and the positive and negative descriptions and counts are read. Null input
 * returns null, and missing keys give "" or 0.
 */
package com.uc.feed.json;

import org.json.JSONObject;

public class TopicVote extends BaseCard {
    public int negativeVotes;
    public String negativeDesc;
    public int positiveVotes;
    public String positiveDesc;
    public String topicId;
    public String topicThumbnail;

    public static TopicVote fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Unlike AuthorCard.fromJson, no exception is caught here.
        TopicVote topicVote = new TopicVote();
        BaseCard.fillFromJson(jsonObject, topicVote);
        topicVote.topicId = jsonObject.optString("topic_id");
        topicVote.topicThumbnail = jsonObject.optString("topic_thumbnail");
        topicVote.negativeDesc = jsonObject.optString("negative_desc");
        topicVote.positiveDesc = jsonObject.optString("positive_desc");
        topicVote.negativeVotes = jsonObject.optInt("negative_votes");
        topicVote.positiveVotes = jsonObject.optInt("positive_votes");
        return topicVote;
    }
}
