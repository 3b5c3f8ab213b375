/*
 * Actions a search page requests from its host controller, beyond the WindowCallback ones.
 */
package com.uc.videoflow.business.search;

import com.uc.framework.WindowCallback;

public interface SearchCallback extends WindowCallback {
    void closeSearch();

    void dismiss();

    void onSearchSubmit(String keyword);

    void openUrl(String url);
}
