package com.uc.videoflow.business.msgbox.model;

/**
 * The message-box state a web page asks for: the user's nick and id, the message type and its
 * key.
 */
public class MsgBoxInfo {

    public String userNick;

    public int messageTypeId;

    public String key;

    public String uid;
}
