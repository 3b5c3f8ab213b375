/*
 * A single shared instance whose reads pass straight to UcParamService; get and getString give the
 * same result, so either name may be used.
 */
package com.uc.common.param;

import com.uc.param.UcParamService;

/** Instance reads of the server parameters in {@link UcParamService}. */
public final class ParamService {
    private static final ParamService INSTANCE = new ParamService();

    private ParamService() {
    }

    public static ParamService getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return UcParamService.getInstance().get(key);
    }

    public String getString(String key) {
        return get(key);
    }
}
