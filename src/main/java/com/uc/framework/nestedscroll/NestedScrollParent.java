/*
 * An empty marker interface; implementers gain no required methods.
 */
package com.uc.framework.nestedscroll;

public interface NestedScrollParent {
}
