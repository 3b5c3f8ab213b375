/*
 * Supplies the upgrade dialog's texts from one UrlBuilder: a fixed title, the branch name in the
 * header, and a body listing the change entries. The button labels are the shared upgrade yes and
 * no strings.
 */
package com.uc.videoflow.business.debugtools;

import com.uc.base.util.temp.ThemeUtil;
import com.uc.videoflow.R;

final class UpgradeDialogCallback implements UpdateDialog.UpdateContent {
    final DebugToolsController.UpgradeCheckTask task;
    final UrlBuilder upgradeInfo;

    UpgradeDialogCallback(DebugToolsController.UpgradeCheckTask upgradeCheckTask, UrlBuilder urlBuilder) {
        this.task = upgradeCheckTask;
        this.upgradeInfo = urlBuilder;
    }

    @Override
    public final String getTitle() {
        return ThemeUtil.getStringById(R.string.test_upgrade_tips);
    }

    @Override
    public final String getHeader() {
        UrlBuilder urlBuilder = this.upgradeInfo;
        String stringById = ThemeUtil.getStringById(R.string.test_upgrade_branch_tips);
        // The branch name is appended directly after the tip text, with no separator added.
        return stringById + urlBuilder.name;
    }

    @Override
    public final String getBody() {
        UrlBuilder urlBuilder = this.upgradeInfo;
        String stringById = ThemeUtil.getStringById(R.string.test_upgrade_update_tips);
        // A null or empty list appends the "none" tip. Otherwise the entries are numbered from 1
        // and each is preceded by "<br />", e.g. two entries give "tips<br />1. a | id | msg<br
        // />2. b | id | msg".
        if (urlBuilder.items == null || urlBuilder.items.size() <= 0) {
            stringById = stringById + ThemeUtil.getStringById(R.string.test_upgrade_none_tips);
        } else {
            for (int i = 0; i < urlBuilder.items.size(); i++) {
                stringById = stringById + "<br />" + (i + 1) + ". " + ((String) urlBuilder.items.get(i));
            }
        }
        return stringById;
    }

    @Override
    public final String getPositiveText() {
        return ThemeUtil.getStringById(R.string.upgrade_dialog_yes);
    }

    @Override
    public final String getNegativeText() {
        return ThemeUtil.getStringById(R.string.upgrade_dialog_no);
    }
}
