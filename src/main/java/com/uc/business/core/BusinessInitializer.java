package com.uc.business.core;

import com.uc.param.UcParamService;

/** Business-side start work: loads the stored server parameters before the business code reads them. */
public final class BusinessInitializer {

    private BusinessInitializer() {
    }

    public static void init() {
        UcParamService.getInstance();
    }
}
