package com.uc.infoflow.sdk.core.data.card;

import java.util.ArrayList;
import java.util.List;

/**
 * A card that offers an app download.
 */
public class DownloadCard extends CardData {
    public static class AppInfo {
        public String appName;
        public String packageName;
        public String downloadUrl;
        public List tags = new ArrayList();
    }

    private final AppInfo appInfo = new AppInfo();

    public DownloadCard() {
    }

    /** Takes the app values of the item as well. */
    @Override
    public void setValues(com.uc.feed.sdk.core.model.bean.detail.ArticleDetail values) {
        super.setValues(values);
        appInfo.appName = values.appName;
        appInfo.packageName = values.packageName;
        appInfo.downloadUrl = values.downloadUrl;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
