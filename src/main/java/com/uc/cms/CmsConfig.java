package com.uc.cms;

import com.uc.param.UcParamService;

/** Numeric server parameters; a missing or non-numeric value reads as 0. */
public final class CmsConfig {

    private CmsConfig() {
    }

    public static int getInt(String key) {
        return UcParamService.getInstance().getInt(key, 0);
    }
}
