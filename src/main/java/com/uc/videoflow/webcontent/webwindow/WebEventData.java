package com.uc.videoflow.webcontent.webwindow;

/**
 * What a toolbar tap carries (action 1001): the tapped item, by its name.
 */
public class WebEventData {
    public static final class ItemInfo {
        public final String name;
        /** The same name, as the picture pages read it. */
        public final String action;

        ItemInfo(String name) {
            this.name = name;
            this.action = name;
        }
    }

    public final ItemInfo itemInfo;
    public final ItemInfo params;

    WebEventData(String itemName) {
        this.itemInfo = new ItemInfo(itemName);
        this.params = this.itemInfo;
    }
}
