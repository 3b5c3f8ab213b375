package com.uc.cms.data;

import com.uc.param.UcParamService;

/** Instance reads of the server parameters in {@link UcParamService}. */
public final class CmsSwitches {
    private static final CmsSwitches INSTANCE = new CmsSwitches();

    private CmsSwitches() {
    }

    public static CmsSwitches getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return UcParamService.getInstance().get(key);
    }
}
