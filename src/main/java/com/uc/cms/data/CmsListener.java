package com.uc.cms.data;

import java.util.HashMap;

/** Told when a batch of server data has been applied; extras holds the values received. */
public interface CmsListener {
    void onCmsUpdate(int what, int arg, HashMap extras);
}
