/*
 * One shared instance whose getParam asks UcParamService on each call, so it returns whatever that
 * service holds at that moment.
 */
package com.uc.cloud.dispatch;

import com.uc.param.UcParamService;

/** Cloud-dispatched parameters: the server parameters in {@link UcParamService}. */
public final class CdParamManager {
    private static final CdParamManager INSTANCE = new CdParamManager();

    private CdParamManager() {
    }

    public static CdParamManager getInstance() {
        return INSTANCE;
    }

    public String getParam(String key) {
        return UcParamService.getInstance().get(key);
    }
}
