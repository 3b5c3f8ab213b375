/*
 * A logout callback that ignores both outcomes; the owner it holds is not read here.
 */
package com.uc.videoflow.business.login;

import com.alimama.tunion.sdk.TUnionLogoutCallback;

public final class UnionLogoutCallback implements TUnionLogoutCallback {
    final UnionLoginHelper owner;

    public UnionLogoutCallback(UnionLoginHelper unionLoginHelper) {
        this.owner = unionLoginHelper;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure(int code, String message) {
    }
}
