/*
 * Loads the interest categories and their tags once from a packaged asset into a list shared by
 * the selection screen. The asset bytes are decoded with AssetCodec and read as a JSON object. Its
 * "interest" array holds categories, each with a title, an id and an "items" array of tags. Holder
 * builds the single instance and parses the asset on first use. hasSelectedItem and resetSelection
 * then read and write flags on the same InterestItem and InterestTag objects that InterestView
 * hands to its adapter.
 */
package com.uc.videoflow.business.newuserguide.interest;

import com.uc.base.system.context.AppContext;
import com.uc.base.util.codec.AssetCodec;
import com.uc.base.util.text.StringUtils;
import com.uc.framework.resources.IoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InterestData {
    public List items;

    private InterestData() {
        this.items = new ArrayList();
    }

    InterestData(byte b) {
        this();
    }

    public final void loadInterests() {
        String json;
        try {
            // A failure to open, read or decode the asset, or a null result, leaves json empty, so
            // items stays empty instead of throwing. new String uses the platform default charset.
            byte[] readFile = AssetCodec.decode(IoUtils.readBytes(AppContext.getAssets().open("SSight/infoflow/interest_select")), AssetCodec.DEFAULT_KEY);
            if (readFile != null) {
                json = new String(readFile);
            } else {
                json = "";
            }
        } catch (Exception e) {
            json = "";
        }
        if (!StringUtils.isEmpty(json)) {
            try {
                // A missing "interest" array yields no categories, and null entries in either
                // array are skipped.
                JSONArray optJSONArray = new JSONObject(json).optJSONArray("interest");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            InterestItem interestItem = new InterestItem();
                            interestItem.title = optJSONObject.optString("title");
                            // The category's "id" value is kept in timestamp; optLong gives 0 when
                            // it is absent.
                            interestItem.timestamp = optJSONObject.optLong("id");
                            JSONArray optJSONArray2 = optJSONObject.optJSONArray("items");
                            // A category without an "items" array is not added at all, while one
                            // with an empty array is added with no tags.
                            if (optJSONArray2 != null) {
                                List arrayList = new ArrayList();
                                for (int j = 0; j < optJSONArray2.length(); j++) {
                                    JSONObject optJSONObject2 = optJSONArray2.optJSONObject(j);
                                    if (optJSONObject2 != null) {
                                        InterestTag interestTag = new InterestTag();
                                        interestTag.name = optJSONObject2.optString("name");
                                        interestTag.isWeMedia = optJSONObject2.optBoolean("is_wemedia");
                                        arrayList.add(interestTag);
                                    }
                                }
                                interestItem.tags = arrayList;
                                this.items.add(interestItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true as soon as a selected tag turns up in a category whose checked flag is false;
     * tags in checked categories are not counted. For example, a selected tag under a category
     * with checked true still gives false.
     */
    public final boolean hasSelectedItem() {
        if (this.items != null && this.items.size() > 0) {
            for (InterestItem interestItem : (List<InterestItem>) this.items) {
                if (!interestItem.checked && interestItem.tags != null && interestItem.tags.size() > 0) {
                    for (InterestTag interestTag : (List<InterestTag>) interestItem.tags) {
                        if (interestTag.selected) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Puts every category back to its first state (checked: folded, not chosen) with no tag selected. */
    public final void resetSelection() {
        if (this.items != null) {
            for (InterestItem interestItem : (List<InterestItem>) this.items) {
                // Setting checked to true on every category makes hasSelectedItem return false
                // until some category's flag is cleared again.
                interestItem.checked = true;
                if (interestItem.tags != null) {
                    for (InterestTag interestTag : (List<InterestTag>) interestItem.tags) {
                        interestTag.selected = false;
                    }
                }
            }
        }
    }

    /**
     * Built and filled from the asset when Holder is first used.
     */
    public static final class Holder {
        /**
         * The static initializer runs once, when Holder is first touched. The asset is therefore
         * read on the first getInstance call and never again, and every caller shares the same
         * list.
         */
        private static InterestData instance = new InterestData((byte) 0);

        static {
            instance.loadInterests();
        }

        public static InterestData getInstance() {
            return instance;
        }
    }
}
