package com.uc.videoflow.business.wemedia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of an account's menu bar: a name and the page it opens, or a list of child entries
 * shown in a popup. Children know their parent's index and name.
 */
public class ChatSection {

    public String name;

    public String url;

    public int index;

    public int parentIndex = -1;

    public String parentName;

    public List<ChatSection> children = new ArrayList<>();

    public final boolean hasChildren() {
        return children != null && !children.isEmpty();
    }
}
