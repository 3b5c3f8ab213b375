/*
 * Holds the parts of a URL. buildUrl joins prefix and suffix, but returns null when code is unset
 * or equals one fixed code value.
 */
package com.uc.videoflow.business.debugtools;

import java.util.LinkedList;

public final class UrlBuilder {
    String code;
    String name;
    private String prefix;
    String suffix;
    LinkedList items;

    public UrlBuilder(String name, String prefix) {
        this.name = name;
        this.prefix = prefix;
    }

    public final String buildUrl() {
        return (this.code == null || "170301194820".equals(this.code)) ? null : this.prefix + this.suffix;
    }
}
