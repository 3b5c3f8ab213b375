package com.uc.cms.data;

import com.uc.param.UcParamService;

/** Instance reads of the server parameters in {@link UcParamService}. */
public final class CmsParamStore {
    private static final CmsParamStore INSTANCE = new CmsParamStore();

    private CmsParamStore() {
    }

    public static CmsParamStore getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return UcParamService.getInstance().get(key);
    }
}
