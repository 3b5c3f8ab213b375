/*
 * Shares the Params pool but takes back only ResultBundle instances from it, so a bundle obtained
 * here is never a plain Params; when none is pooled, a new one is made.
 */
package com.uc.base.util.assistant;

import java.util.ArrayList;

/** {@link Params} as handed to a {@link ResultCallback}. */
public final class ResultBundle extends Params {
    private ResultBundle() {
    }

    public static ResultBundle obtain() {
        ArrayList<Params> pool = pool();
        synchronized (pool) {
            for (int i = pool.size() - 1; i >= 0; i--) {
                if (pool.get(i) instanceof ResultBundle) {
                    return (ResultBundle) pool.remove(i);
                }
            }
        }
        return new ResultBundle();
    }
}
