package com.uc.base.util.assistant;

/** {@link UCAssert} under another name, with check(condition, message). */
public final class AssertUtil extends UCAssert {
    private AssertUtil() {
    }

    public static void check(boolean condition, String message) {
        mustOk(condition, message);
    }
}
