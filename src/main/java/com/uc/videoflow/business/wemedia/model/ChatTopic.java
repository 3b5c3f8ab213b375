package com.uc.videoflow.business.wemedia.model;

/**
 * A topic (tab) of an account's chat area and the source id its entries are reported with.
 */
public class ChatTopic {

    public String id;

    public String name;

    public String sourceId;
}
