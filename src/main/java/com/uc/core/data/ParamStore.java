package com.uc.core.data;

import com.uc.param.UcParamService;

/** Instance reads of the server parameters in {@link UcParamService}. */
public final class ParamStore {
    private static final ParamStore INSTANCE = new ParamStore();

    private ParamStore() {
    }

    public static ParamStore getInstance() {
        return INSTANCE;
    }

    public String getParam(String key) {
        return UcParamService.getInstance().get(key);
    }
}
