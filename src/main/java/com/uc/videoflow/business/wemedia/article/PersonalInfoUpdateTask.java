/*
 * Runs the deferred re-attach of a reused profile page. It applies the position only when it is
 * greater than zero, then calls the controller's initController with the stored page, id and flag,
 * which attaches the page again, registers its listeners again and requests its columns.
 */
package com.uc.videoflow.business.wemedia.article;

import com.uc.videoflow.business.channel.titlebar.WeMediaHomeView;

final class PersonalInfoUpdateTask implements Runnable {
    final PersonalInfoController controller;
    final int position;
    final WeMediaHomeView infoController;
    final String userId;
    final boolean flag;

    PersonalInfoUpdateTask(PersonalInfoController controller, int position, WeMediaHomeView infoController, String userId, boolean flag) {
        this.controller = controller;
        this.position = position;
        this.infoController = infoController;
        this.userId = userId;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (this.position > 0) {
            this.infoController.setPosition(this.position);
        }
        this.controller.initController(this.infoController, this.userId, this.flag);
    }
}
