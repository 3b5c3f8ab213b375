package com.uc.config.data;

/** A single text value read out of a configuration message. */
public final class ParamValue {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
